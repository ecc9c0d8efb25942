/*
 * Checks AtRoadDB under Robolectric's SQLite. The config starts with both flags off and keeps what
 * is written. Subscriber rows pass through insert, select, update and delete. onUpgrade clears
 * data only when the version rises.
 */
package com.selvifen.atroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AtRoadDBTest {
	/**
	 * The tests rely on each one starting with an empty subscriber table and the default config.
	 */
	private final AtRoadDB db = new AtRoadDB(RuntimeEnvironment.getApplication());

	@Test
	public void configStartsOffAndRoundTrips() {
		assertFalse(db.getConfig().isServiceOn());
		assertFalse(db.getConfig().isResponseAll());
		// Only the second flag is set, so the check shows the flags are stored apart: service
		// stays off and response-all turns on.
		db.updateConfig(new Config(false, true));
		assertFalse(db.getConfig().isServiceOn());
		assertTrue(db.getConfig().isResponseAll());
	}

	@Test
	public void subscribersAreInsertedSelectedUpdatedAndDeleted() {
		db.insertSubscriber(new Subscriber(-1, "Bob", "+15550001111"));
		db.insertSubscriber(new Subscriber(-1, "Carol", "+15550002222"));
		// A null query and null args select every row. Rows come back in insertion order, so the
		// second row holds the later, larger id.
		List<Subscriber> all = db.selectSubscribers(null, null);
		assertEquals(2, all.size());
		int carol = all.get(1).getId();
		assertTrue(carol > all.get(0).getId());

		db.updateSubscriber(new Subscriber(carol, "Caroline", "+15550003333"));
		// A custom query with one placeholder; exactly the updated row is expected back under its
		// new address.
		List<Subscriber> found = db.selectSubscribers(
				"select _id, displayname, address from subscriber where address=?", new String[] { "+15550003333" });
		assertEquals(1, found.size());
		assertEquals("Caroline", found.get(0).getDisplayName());

		// The id is passed as a string.
		db.deleteSubscriber(String.valueOf(carol));
		assertEquals("Bob", db.selectSubscribers(null, null).get(0).getDisplayName());
		assertEquals(1, db.selectSubscribers(null, null).size());
	}

	@Test
	public void onlyAnUpgradeEmptiesSubscribersAndResetsConfig() {
		db.insertSubscriber(new Subscriber(-1, "Bob", "+15550001111"));
		db.updateConfig(new Config(true, true));
		// Going from version 2 down to 1 keeps the row, so only an upgrade to a higher version
		// resets.
		db.onUpgrade(db.getWritableDatabase(), 2, 1);
		assertEquals(1, db.selectSubscribers(null, null).size());

		// From 1 to 2 the table is emptied and both config flags return to off.
		db.onUpgrade(db.getWritableDatabase(), 1, 2);
		assertEquals(0, db.selectSubscribers(null, null).size());
		assertFalse(db.getConfig().isServiceOn());
		assertFalse(db.getConfig().isResponseAll());
	}
}
