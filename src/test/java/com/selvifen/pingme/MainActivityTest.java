package com.selvifen.pingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithNumberFieldButtonsAndGallery() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertNotNull(activity.findViewById(R.id.address));
		assertNotNull(activity.findViewById(R.id.ping_btn));
		assertNotNull(activity.findViewById(R.id.search_btn));
		Gallery gallery = (Gallery) activity.findViewById(R.id.chamber_gallery);
		assertEquals(2, gallery.getAdapter().getCount());
	}
}
