/*
 * Turns an incoming SMS broadcast into one call carrying the sender address and the full message
 * text. The PDUs in the intent extras are decoded. The sender comes from the first PDU, and the
 * body is every part's text joined in order. The four-argument onReceive is an empty hook for
 * subclasses.
 */
package com.selvifen.smsbot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SMSReceiver extends BroadcastReceiver {
	static final String LOG_TAG = "SMSReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		 Log.d(LOG_TAG,"onReceive:" + intent.toString());
		 
		 //Retrieve an array of message objects stored in PDUs
		 Bundle bundle = intent.getExtras();
		 if (bundle != null) {
			 Object[] pdus = (Object[]) bundle.get("pdus"); 
			 Log.d(LOG_TAG,"pdus.length=" + pdus.length);
			 if (pdus.length > 0) {
				 SmsMessage aSmsMsg = SmsMessage.createFromPdu((byte[]) pdus[0]);
				 // A long text comes as several PDUs, one part each, in order.
				 String aBody = "";
				 for (Object aPdu : pdus) aBody += SmsMessage.createFromPdu((byte[]) aPdu).getDisplayMessageBody();
				 Log.d(LOG_TAG,"aSmsMsg.getDisplayOriginatingAddress=" + aSmsMsg.getDisplayOriginatingAddress());
				 Log.d(LOG_TAG,"aSmsMsg.getDisplayMessageBody=" + aSmsMsg.getDisplayMessageBody());
				 // A text that arrives as three PDUs reaches the hook once, with the three part
				 // bodies concatenated; with zero PDUs the hook is never called.
				 onReceive(context, intent, aSmsMsg.getDisplayOriginatingAddress(), aBody);
			 }
		 }
	}
	
	/**
	 * Empty here; a subclass overrides it to act on the message. It is called synchronously from
	 * onReceive.
	 */
	protected void onReceive(Context context, Intent intent, final String originatingAddress, final String aMsg) {
		
	}

}
