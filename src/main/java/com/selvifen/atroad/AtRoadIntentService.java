/*
 * An IntentService that only logs each intent it handles; its public no-argument constructor,
 * which the system uses, names the worker thread after the log tag.
 */
package com.selvifen.atroad;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class AtRoadIntentService extends IntentService {

    private static final String LOG_TAG = "AtRoadIntentService";

    public AtRoadIntentService() {
        this(LOG_TAG);
    }

    private AtRoadIntentService(String name) {
        super(name);
        Log.d(LOG_TAG, "AtRoadIntentService name=" + name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(LOG_TAG, "intent=" + intent);
    }

}
