package com.selvifen.smsbot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SMSSenderTest {

	@Test
	public void sendBroadcastTextsTheNumber() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.selvifen.smsbot.SMS_SEND")
				.putExtra(Intent.EXTRA_PHONE_NUMBER, "+15550001111").putExtra(Intent.EXTRA_TEXT, "hello"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", Sms.sentTo("+15550001111"));
	}
}
