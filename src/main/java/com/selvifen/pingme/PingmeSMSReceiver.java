package com.selvifen.pingme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.selvifen.atroad.AtRoadHeader;

import java.util.Date;

/**
 * respond to request
 * 
 */
public class PingmeSMSReceiver extends BroadcastReceiver {
	static final String LOG_TAG = "PingmeSMSReceiver";

	/**
	 * handle incoming location broadcast
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d(LOG_TAG, "onReceive:" + intent);
		Bundle extras = intent.getExtras();

		Location aLocation = extras.getParcelable(LocationManager.KEY_LOCATION_CHANGED);
		String originatingAddress = extras.getString(Intent.EXTRA_PHONE_NUMBER);

		Log.d(LOG_TAG, "location=" + aLocation);
		Log.d(LOG_TAG, "originatingAddress=" + originatingAddress);

		if (aLocation != null) {
			StringBuffer aBuf = new StringBuffer(AtRoadHeader.Location.getValue());
			aBuf.append(";");
			if (aLocation != null) {
				aBuf.append(aLocation.getLatitude());
				aBuf.append(",");
				aBuf.append(aLocation.getLongitude());
				aBuf.append(",");
				aBuf.append(aLocation.getAltitude());
				aBuf.append(",");
				aBuf.append(aLocation.getSpeed());
				aBuf.append(",");
				aBuf.append(PingmeService.DateFormatter.format(new Date(aLocation.getTime())));
			}

			// send location message to the requester
			Intent smsSendIntent = new Intent("com.selvifen.smsbot.SMS_SEND");

			smsSendIntent.putExtra(Intent.EXTRA_PHONE_NUMBER, originatingAddress);
			smsSendIntent.putExtra(Intent.EXTRA_TEXT, aBuf.toString());
			smsSendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.sendBroadcast(smsSendIntent);
		}
	}
}
