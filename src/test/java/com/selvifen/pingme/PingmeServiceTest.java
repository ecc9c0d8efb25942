/*
 * Tests the ping-and-locate path end to end. A built SMS broadcast reaches the app's receiver,
 * which queues PingmeService. The service answers a ping with the last known fix if it is fresh;
 * otherwise a LooperThread waits for GPS, then network, then replies that no fix was found.
 * Incoming location messages become notifications that open MapActivity. setUp registers the fake
 * contacts and turns the service and reply-to-all on, so a test only changes what it checks.
 */
package com.selvifen.pingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvifen.atroad.AtRoadDB;
import com.selvifen.atroad.Config;
import com.selvifen.atroad.Subscriber;
import com.selvifen.core.FakeContacts;
import com.selvifen.core.MapActivity;
import com.selvifen.smsbot.Sms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PingmeServiceTest {
	/**
	 * This number is not in FakeContacts, so notifications from it carry no contact name.
	 */
	private static final String FRIEND = "+15550009999";
	private Application app;
	private LocationManager lm;
	private NotificationManager nm;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		FakeContacts.register();
		// With both flags on, any sender is answered unless a test changes the config.
		new AtRoadDB(app).updateConfig(new Config(true, true));
	}

	/** An SMS from aNumber arrives as Android delivers it; returns the text sent back, or null. */
	private String receive(String aNumber, String aMessage) throws Exception {
		app.sendBroadcast(Sms.received(aNumber, aMessage));
		// The broadcast is delivered on the main looper, and idling it runs the receiver, which
		// queues the service start.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric does not run started services by itself, so the queued intent is taken and
		// the service is built and started with it by hand.
		Robolectric.buildService(PingmeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		idleAll();
		return Sms.sentTo(aNumber);
	}

	/** Runs what is due on every looper, the service's and LooperThread's included, then the main one. */
	private static void idleAll() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			// Only loopers whose threads are still alive are idled.
			if (looper.getThread().isAlive()) {
				shadowOf(looper).idle();
			}
		}
		// The main looper goes last, so work the other loopers post to it runs in this same call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds a GPS fix at fixed coordinates, altitude 100 and speed 10, stamped aAgeMillis before
	 * now, so a test controls how stale it looks.
	 */
	private Location fix(long aAgeMillis) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(1.5);
		fix.setLongitude(2.5);
		fix.setAltitude(100);
		fix.setSpeed(10);
		fix.setTime(System.currentTimeMillis() - aAgeMillis);
		return fix;
	}

	/**
	 * The expected reply is the header, then latitude, longitude, altitude, speed and the time to
	 * the minute with zone offset, such as location@road;1.5,2.5,100.0,10.0,<time>.
	 */
	private static String answer(Location aFix) {
		return "location@road;1.5,2.5,100.0,10.0," + new SimpleDateFormat("yyyy-MM-dd HH:mmZ").format(new Date(aFix.getTime()));
	}

	@Test
	public void pingIsAnsweredWithAFreshFix() throws Exception {
		// A fix one minute old counts as fresh, so it is sent at once.
		Location fix = fix(60 * 1000);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		assertEquals(answer(fix), receive(FRIEND, "pingme@road"));
	}

	@Test
	public void pingIsAnsweredOnlyWhenTheServiceIsOnAndTheNumberAllowed() throws Exception {
		Location fix = fix(0);
		// The fix comes from the network provider with age 0, so the reply does not depend on GPS.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		// With the service off, nothing is sent.
		new AtRoadDB(app).updateConfig(new Config(false, true));
		assertNull(receive(FRIEND, "pingme@road"));

		// With the service on but reply-to-all off, a sender who is not a subscriber gets no
		// answer.
		new AtRoadDB(app).updateConfig(new Config(true, false));
		assertNull(receive(FRIEND, "pingme@road"));

		// The stored address is written differently from FRIEND yet still matches it, so
		// subscriber numbers are expected to be compared loosely, not as exact strings.
		new AtRoadDB(app).insertSubscriber(new Subscriber(-1, "Friend", "555-000-9999"));
		assertEquals(answer(fix), receive(FRIEND, "pingme@road"));
	}

	/** Waits for the LooperThread that PingmeService started to ask for location updates. */
	private LooperThread listeningThread() throws InterruptedException {
		// Polls up to 100 times at 50 ms, about five seconds, because the LooperThread registers
		// its listener from its own thread.
		for (int i = 0; i < 100 && shadowOf(lm).getLocationUpdateListeners().isEmpty(); i++) {
			Thread.sleep(50);
		}
		// The registered listener is the LooperThread itself.
		return (LooperThread) shadowOf(lm).getLocationUpdateListeners().get(0);
	}

	@Test
	public void pingWithAnOldFixIsAnsweredWithTheNextGpsFix() throws Exception {
		// A four-minute-old fix is too stale to send, so nothing is sent at once and a
		// LooperThread is started instead.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(4 * 60 * 1000));
		assertNull(receive(FRIEND, "pingme@road"));
		LooperThread thread = listeningThread();
		// GPS is tried first while it is enabled.
		assertEquals(LocationManager.GPS_PROVIDER, thread.getLocationProvider());

		Location fix = fix(0);
		// The simulated fix reaches the thread's listener. The thread then ends and posts its
		// reply to the main looper, which is idled before the check.
		shadowOf(lm).simulateLocation(fix);
		thread.join(5000);
		assertFalse(thread.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(answer(fix), Sms.sentTo(FRIEND));
	}

	@Test
	public void pingWithNoFixFallsBackToNetworkThenAnswersNoFix() throws Exception {
		// With no last known fix on any provider, nothing is sent at first.
		assertNull(receive(FRIEND, "pingme@road"));
		LooperThread thread = listeningThread();
		// After one minute without a fix the thread switches to the network provider.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		idleAll();
		assertEquals(LocationManager.NETWORK_PROVIDER, thread.getLocationProvider());
		// After a second minute it gives up and ends. The reply carries the no_position_fix text
		// in place of coordinates.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		idleAll();
		thread.join(5000);
		assertFalse(thread.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("location@road;" + app.getString(R.string.no_position_fix), Sms.sentTo(FRIEND));

		// With GPS disabled, a new LooperThread picks network from the start.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertEquals(LocationManager.NETWORK_PROVIDER, new LooperThread(FRIEND, app).getLocationProvider());
	}

	@Test
	public void otherMessagesAreIgnored() throws Exception {
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(0));
		// Plain text, an unknown header and a location header without a payload bring neither a
		// reply nor a notification.
		assertNull(receive(FRIEND, "hello"));
		assertNull(receive(FRIEND, "other@road;1,2"));
		assertNull(receive(FRIEND, "location@road"));
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void locationIsNotifiedAndOpensTheMap() throws Exception {
		// The payload fields are latitude, longitude, altitude, speed, time and a place text. The
		// sender is the fake contact.
		receive(FakeContacts.NUMBER, "location@road;1.5,2.5,100.0,10.0,2026-12-15 10:00+0000,Main Street");
		// Notifications are tagged with the sender's number and use id 1.
		Notification notification = shadowOf(nm).getNotification(FakeContacts.NUMBER, 1);
		// The title uses the contact's name, and the text is the place field.
		assertEquals("Alice @road", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Main Street", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		MapActivity map = Robolectric.buildActivity(MapActivity.class, open).setup().get();
		// The map fragment's first child holds two text views: the caption and the position.
		ViewGroup view = (ViewGroup) ((ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
		Date time = new SimpleDateFormat("yyyy-MM-dd HH:mmZ").parse("2026-12-15 10:00+0000");
		// Speed 10.0 m/s shows as 36.0KMH (10 x 3.6), then altitude 100.0M, then the parsed time.
		assertEquals("Alice\n36.0KMH 100.0M @" + time, ((TextView) view.getChildAt(0)).getText().toString());
		assertEquals("1.5,2.5 zoom 15.0", ((TextView) view.getChildAt(1)).getText().toString());

		// A sender that is not a contact and gives only coordinates still gets a notification,
		// titled with the bare number.
		receive(FRIEND, "location@road;1.5,2.5");
		assertEquals(FRIEND + " @road", shadowOf(nm).getNotification(FRIEND, 1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The map extra is a Location whose provider field carries the sender's number. The first
		// notification keeps its own intent, because the second one used a different tag.
		assertEquals(FakeContacts.NUMBER, ((Location) shadowOf(notification.contentIntent).getSavedIntent().getParcelableExtra(MapActivity.EXTRA_MAP_DATA)).getProvider());
	}

	@Test
	public void locationBroadcastIsTexted() {
		Location fix = fix(0);
		app.sendBroadcast(new Intent(app, PingmeSMSReceiver.class).putExtra(LocationManager.KEY_LOCATION_CHANGED, fix).putExtra(Intent.EXTRA_PHONE_NUMBER, FRIEND));
		// Without a location extra this broadcast sends nothing, so the last text sent is still
		// the one to FRIEND.
		app.sendBroadcast(new Intent(app, PingmeSMSReceiver.class).putExtra(Intent.EXTRA_PHONE_NUMBER, "+15550001111"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(answer(fix), Sms.sentTo(FRIEND));
	}
}
