/*
 * A Service that only logs its create, start and destroy callbacks. onBind returns null, so
 * binding clients get no interface, and onStartCommand returns whatever start mode the base
 * Service gives.
 */
package com.selvifen.atroad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class AtRoadService extends Service
{
    private static final String LOG_TAG = "AtRoadService";

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(LOG_TAG, "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(LOG_TAG, "onCreate");

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(LOG_TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
