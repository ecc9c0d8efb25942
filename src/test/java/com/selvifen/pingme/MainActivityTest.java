/*
 * Drives MainActivity through Robolectric. It checks the views and the two-picture gallery, and
 * that Ping texts the entered number. Empty or malformed numbers must raise an alert and send
 * nothing. Picking a contact fills the number, and each menu item either starts its screen with
 * clear-top or finishes the activity.
 */
package com.selvifen.pingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Gallery;

import com.selvifen.core.FakeContacts;
import com.selvifen.smsbot.Sms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		// setupActivity runs create, start and resume and makes the activity visible, so views can
		// be found by id.
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void startsWithNumberFieldButtonsAndGallery() {
		assertNotNull(activity.findViewById(R.id.address));
		assertNotNull(activity.findViewById(R.id.ping_btn));
		assertNotNull(activity.findViewById(R.id.search_btn));
		Gallery gallery = (Gallery) activity.findViewById(R.id.chamber_gallery);
		// The gallery count of 2 matches the two drawables of GalleryImageAdapter.
		assertEquals(2, gallery.getAdapter().getCount());
	}

	/**
	 * Types the number and clicks Ping, then idles the main looper so any queued send runs. It
	 * returns what was sent to that number, or null. Sms.sentTo also clears the record, so each
	 * call starts fresh.
	 */
	private String ping(String number) {
		((EditText) activity.findViewById(R.id.address)).setText(number);
		activity.findViewById(R.id.ping_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return Sms.sentTo(number);
	}

	@Test
	public void pingTextsTheNumber() {
		// The ping is the bare PingMe header value with no payload.
		assertEquals("pingme@road", ping("+15557654321"));
	}

	@Test
	public void pingOfEmptyOrMalformedNumberAlertsAndSendsNothing() {
		// Both an empty string and letters are refused, and the alert's title and message are
		// checked on each round.
		for (String number : new String[] { "", "abc" }) {
			assertNull(ping(number));
			ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(activity.getString(R.string.msg_invalid_phone), alert.getTitle());
			assertEquals(activity.getString(R.string.msg_correct), alert.getMessage());
		}
	}

	@Test
	public void pickedContactFillsTheNumber() {
		FakeContacts.register();
		activity.findViewById(R.id.search_btn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
		// The pick must use this request code so the result below is routed back to it.
		assertEquals(1001, pick.requestCode);

		// Returning the fake contact's uri makes the activity read the phone through FakeContacts,
		// which answers with NUMBER.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(FakeContacts.CONTACT));
		assertEquals(FakeContacts.NUMBER, ((EditText) activity.findViewById(R.id.address)).getText().toString());
	}

	@Test
	public void menuOpensScreensAndBackFinishes() {
		// RoboMenu gives a menu without a window for the activity to inflate its menu resource
		// into.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		Class<?>[] screens = { AboutActivity.class, SubscribersActivity.class, SettingsActivity.class };
		int[] items = { R.id.menu_about, R.id.menu_subscribers, R.id.menu_settings };
		for (int i = 0; i < items.length; i++) {
			activity.onOptionsItemSelected(menu.findItem(items[i]));
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Each screen is started with FLAG_ACTIVITY_CLEAR_TOP set, alongside any other flags.
			assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
		// The back item finishes the activity instead of starting a screen.
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_back));
		assertTrue(activity.isFinishing());
	}
}
