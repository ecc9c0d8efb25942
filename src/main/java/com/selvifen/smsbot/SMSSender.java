/*
 * Sends one SMS described by the intent, using the number in EXTRA_PHONE_NUMBER and the text in
 * EXTRA_TEXT. The send is posted to a Handler created in onReceive, so it runs later on the looper
 * of the thread that received the broadcast. Text that does not fit in one message is split into
 * parts. Failures are only logged.
 */
package com.selvifen.smsbot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

public class SMSSender extends BroadcastReceiver {
	static final String LOG_TAG = "SMSSender";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getExtras() != null) {
			// new Handler() binds to the calling thread's looper; onReceive runs on the main
			// thread, which has one.
			Handler aHandler = new Handler();
			final Bundle extras = intent.getExtras();
			
			final String destinationAddress = extras.getString(Intent.EXTRA_PHONE_NUMBER);
			final String text = extras.getString(Intent.EXTRA_TEXT);
	    	    
			Log.d(LOG_TAG,"post SMS send:" + destinationAddress + " msg=" + text);
			
			aHandler.post(new Runnable() {
	
				public void run() {
					Log.d(LOG_TAG,this + " sending SMS text=" + text);
		    	    
		    	    SmsManager smsMgr = SmsManager.getDefault();
		    		try {
		    			// A text longer than one SMS goes out in parts, which the receiver joins.
		    			if (SmsMessage.calculateLength(text, false)[0] > 1) {
		    				smsMgr.sendMultipartTextMessage(destinationAddress, null, smsMgr.divideMessage(text), null, null);
		    			} else {
		    				smsMgr.sendTextMessage(destinationAddress, null, text, null, null);
		    			}
		    		} catch (Exception e) {
		    			// Any exception is logged and dropped, and with null sent and delivery
		    			// intents the result of the send is not reported back.
		    			Log.d(LOG_TAG,e.getMessage(),e);
		    		}
				}
				
			});
		}
	}

}
