/*
 * Opens AboutActivity and checks two things: that its web view loaded the about page from the raw
 * resources, and that the page text names the app.
 */
package com.selvifen.pingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsTheAboutPage() {
		AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
		WebView webView = (WebView) activity.findViewById(R.id.about_webview);
		assertEquals("file:///android_res/raw/about.html", shadowOf(webView).getLastLoadedUrl());
		// The \A delimiter matches only at the start of input, so next() returns the whole
		// resource as one string.
		String page = new Scanner(activity.getResources().openRawResource(R.raw.about)).useDelimiter("\\A").next();
		assertTrue(page.contains("PingMe"));
	}
}
