/*
 * Checks the smsbot pieces. An SMS_SEND broadcast with a number and text makes the app send that
 * text. A subclass of SMSReceiver gets the sender and the joined text of a multi-part message.
 */
package com.selvifen.smsbot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsbotTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void sendBroadcastTextsTheNumber() {
		// Nothing is registered here, so a receiver declared in the manifest must handle this
		// action.
		app.sendBroadcast(new Intent("com.selvifen.smsbot.SMS_SEND")
				.putExtra(Intent.EXTRA_PHONE_NUMBER, "+15550001111").putExtra(Intent.EXTRA_TEXT, "hello"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", Sms.sentTo("+15550001111"));
	}

	@Test
	public void receiverSubclassGetsSenderAndTextOfAllPdus() throws Exception {
		final String[] got = new String[2];
		// An anonymous subclass overrides the four-argument onReceive hook and is registered at
		// runtime for SMS_RECEIVED.
		app.registerReceiver(new SMSReceiver() {
			@Override
			protected void onReceive(Context context, Intent intent, String originatingAddress, String aMsg) {
				got[0] = originatingAddress;
				got[1] = aMsg;
			}
		}, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		// Two parts are sent as two PDUs; the receiver is expected to join them in order into one
		// message.
		app.sendBroadcast(Sms.received("+15550001111", "location@road;1.5,2.5,", "100.0,10.0"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("+15550001111", got[0]);
		assertEquals("location@road;1.5,2.5,100.0,10.0", got[1]);
	}
}
