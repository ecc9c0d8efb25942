/*
 * Stands in for the contacts provider in tests. register installs it under
 * ContactsContract.AUTHORITY, and query returns at most one row, whose values column fills for
 * each name in the requested projection. Phone lookups match by number, data queries by the first
 * selection argument, and other uris by the second path segment. A query that matches nothing gets
 * an empty cursor with the asked columns rather than null. The write methods change nothing.
 */
package com.selvifen.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * The device's contacts for tests: one contact, ID, named NAME, with the number NUMBER and a
 * 2x2 photo; answers phone lookups, phone rows by contact id and the contact's photo.
 */
public class FakeContacts extends ContentProvider {
	public static final String ID = "42";
	public static final String NAME = "Alice";
	public static final String NUMBER = "+15551234567";
	public static final Uri CONTACT = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, ID);

	public static void register() {
		Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		List<String> path = uri.getPathSegments();
		// phone_lookup compares numbers with PhoneNumberUtils.compare, so differently formatted
		// forms of NUMBER still match. A data query must pass the contact id as args[0]. Any other
		// uri, such as the contact uri contacts/ID, needs a second path segment.
		boolean match = path.get(0).equals("phone_lookup") ? PhoneNumberUtils.compare(path.get(1), NUMBER)
				: path.get(0).equals("data") ? ID.equals(args[0]) : ID.equals(path.get(1));
		// The caller's projection becomes the cursor's columns, so the row lines up with whatever
		// was asked for.
		MatrixCursor cursor = new MatrixCursor(projection);
		if (match) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = column(projection[i]);
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	/**
	 * Maps a column name to the fake's value. Any column not listed, such as the contact id, gets
	 * ID.
	 */
	private static Object column(String name) {
		switch (name) {
		case ContactsContract.Contacts.DISPLAY_NAME:
			return NAME;
		case ContactsContract.CommonDataKinds.Phone.NUMBER:
			return NUMBER;
		case ContactsContract.Contacts.Photo.PHOTO:
			// The photo is encoded afresh on each call as a 2x2 PNG, and tests recognise it by its
			// width of 2.
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			return png.toByteArray();
		default:
			return ID;
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
