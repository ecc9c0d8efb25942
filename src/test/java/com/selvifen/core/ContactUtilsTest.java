/*
 * Runs the ContactUtils lookups against FakeContacts registered as the contacts provider. The
 * fake's number resolves to its name, its contact uri and its photo uri. Any other number gives
 * null from every lookup, including the photo itself.
 */
package com.selvifen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactUtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void contactsNumberGivesNameAndUris() {
		// Registration must come before the lookups so that queries to the contacts authority
		// reach the fake.
		FakeContacts.register();
		assertEquals(FakeContacts.NAME, ContactUtils.getContactDisplayNameByNumber(app, FakeContacts.NUMBER));
		assertEquals(FakeContacts.CONTACT, ContactUtils.getPersonUri(app, FakeContacts.NUMBER));
		// The photo uri is the contact uri with "photo" appended.
		assertEquals(Uri.withAppendedPath(FakeContacts.CONTACT, "photo"), ContactUtils.getPhotoUri(app, FakeContacts.NUMBER));
	}

	@Test
	public void unknownNumberGivesNull() {
		FakeContacts.register();
		// This number differs from NUMBER, so the fake's phone lookup matches nothing and the
		// cursor is empty.
		assertNull(ContactUtils.getContactDisplayNameByNumber(app, "+15550001111"));
		assertNull(ContactUtils.getPersonUri(app, "+15550001111"));
		assertNull(ContactUtils.getPhotoUri(app, "+15550001111"));
		assertNull(ContactUtils.getPhoto(app, "+15550001111"));
	}
}
