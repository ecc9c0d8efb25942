/*
 * Helpers for the SMS side of the tests. received builds an SMS_RECEIVED intent with hand-built
 * PDUs. sentTo reads, then clears, the last message recorded by Robolectric's shadow SmsManager,
 * so each check sees only what was sent since the previous one.
 */
package com.selvifen.smsbot;

import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;

import com.android.internal.telephony.GsmAlphabet;

import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SMS side of the tests: an incoming text as Android broadcasts it, and the last text sent.
 */
public class Sms {

	/** SMS_RECEIVED carrying one GSM SMS-DELIVER PDU in the 7-bit alphabet for each part of the text. */
	public static Intent received(String from, String... parts) throws Exception {
		// One PDU is built per part, so a multi-part text arrives as several PDUs in one intent.
		Object[] pdus = new Object[parts.length];
		for (int i = 0; i < parts.length; i++) {
			ByteArrayOutputStream pdu = new ByteArrayOutputStream();
			pdu.write(0); // no service centre
			pdu.write(4); // SMS-DELIVER
			// The address length counts digits only, so the plus sign is dropped before counting:
			// a 12-character number with '+' gives 11.
			pdu.write(from.replace("+", "").length());
			// The result is the type-of-address byte followed by the digits in BCD.
			pdu.writeBytes(PhoneNumberUtils.networkPortionToCalledPartyBCD(from));
			pdu.writeBytes(new byte[] { 0, 0, 0x21, 0x21, 0x51, 0x01, 0x00, 0x00, 0x00 }); // PID, DCS, time
			// The packed result starts with the septet count, which serves as the user-data length
			// the PDU needs. Characters outside the GSM alphabet make it throw.
			pdu.writeBytes(GsmAlphabet.stringToGsm7BitPacked(parts[i]));
			pdus[i] = pdu.toByteArray();
		}
		// The PDU array travels under the "pdus" extra.
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus);
	}

	/** The text last sent to that number, or null; forgets it. */
	public static String sentTo(String number) {
		// The shadow keeps only the most recent send.
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		// Clearing before returning means a later call gives null unless something new was sent.
		sms.clearLastSentTextMessageParams();
		// A message to another number counts as nothing sent to this one.
		return sent != null && number.equals(sent.getDestinationAddress()) ? sent.getText() : null;
	}
}
