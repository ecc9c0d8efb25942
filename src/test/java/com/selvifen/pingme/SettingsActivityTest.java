/*
 * Clicks the two switches of SettingsActivity and checks that each click is written straight to
 * the AtRoadDB config. It also checks that a newly created activity shows the stored states.
 */
package com.selvifen.pingme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.selvifen.atroad.AtRoadDB;
import com.selvifen.atroad.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void switchesAreSavedAndShownAgain() {
		SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
		// Both switches start off, so one click turns the service on and leaves reply-to-all off.
		activity.findViewById(R.id.service_sw).performClick();
		Config config = new AtRoadDB(activity).getConfig();
		assertTrue(config.isServiceOn());
		assertFalse(config.isResponseAll());

		activity.findViewById(R.id.responseall_sw).performClick();
		assertTrue(new AtRoadDB(activity).getConfig().isResponseAll());

		// A second activity reads the config afresh, so its checked switches show the states come
		// from the database.
		SettingsActivity again = Robolectric.setupActivity(SettingsActivity.class);
		assertTrue(((Switch) again.findViewById(R.id.service_sw)).isChecked());
		assertTrue(((Switch) again.findViewById(R.id.responseall_sw)).isChecked());
	}
}
