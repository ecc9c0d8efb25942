/*
 * Starts PingmeService whenever any broadcast reaches this receiver, logging the broadcast first.
 */
package com.selvifen.pingme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartServiceReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = "StartServiceReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(LOG_TAG, "onReceive:" + intent);
        Intent aIntent = new Intent(context, PingmeService.class);
        // Only the extras are copied, not the incoming action or data.
        aIntent.putExtras(intent);
        context.startService(aIntent);
	}
}
