/*
 * Tests SubscribersActivity. Saving a phone and name adds a row to the list and to AtRoadDB, and a
 * malformed phone is refused with an alert. Leaving the phone field fills the name from contacts,
 * and picking a contact fills both fields. A long click offers a menu whose delete removes that
 * row. FakeContacts is registered before the activity starts, so every contact lookup reaches the
 * fake.
 */
package com.selvifen.pingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvifen.atroad.AtRoadDB;
import com.selvifen.core.FakeContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SubscribersActivityTest {
	private SubscribersActivity activity;
	private EditText phone;
	private EditText name;
	private ListView list;

	@Before
	public void setUp() {
		FakeContacts.register();
		activity = Robolectric.setupActivity(SubscribersActivity.class);
		phone = (EditText) activity.findViewById(R.id.phone_edit);
		name = (EditText) activity.findViewById(R.id.name_edit);
		list = (ListView) activity.findViewById(R.id.subscriber_list);
	}

	/**
	 * Fills both fields and presses save, as a user would.
	 */
	private void add(String aPhone, String aName) {
		phone.setText(aPhone);
		name.setText(aName);
		activity.findViewById(R.id.save_btn).performClick();
	}

	/**
	 * Builds the row view fresh from the adapter, so it works without the list being laid out.
	 */
	private TextView row(int position) {
		return (TextView) list.getAdapter().getView(position, null, list);
	}

	@Test
	public void addsAndListsSubscribers() {
		add("+15550001111", "Bob");
		// An empty name makes the row show the phone number instead.
		add(FakeContacts.NUMBER, "");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bob", row(0).getText().toString());
		assertEquals(FakeContacts.NUMBER, row(1).getText().toString());
		// the contact's photo replaces the default picture
		assertEquals(2, ((BitmapDrawable) row(1).getCompoundDrawables()[0]).getBitmap().getWidth());
		// The row for a number with no contact keeps the default picture, whose width is not 2.
		assertNotEquals(2, ((BitmapDrawable) row(0).getCompoundDrawables()[0]).getBitmap().getWidth());
		// Each save is written to the database as well as shown in the list.
		assertEquals(2, new AtRoadDB(activity).selectSubscribers(null, null).size());
	}

	@Test
	public void malformedPhoneAlertsAndAddsNothing() {
		add("abc", "Bob");
		assertEquals(activity.getString(R.string.msg_invalid_phone),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// After the alert the list stays empty.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void leavingThePhoneFieldFillsTheContactName() {
		// Moving focus from the phone field to the name field triggers the contact lookup for the
		// typed number.
		phone.requestFocus();
		phone.setText(FakeContacts.NUMBER);
		name.requestFocus();
		assertEquals(FakeContacts.NAME, name.getText().toString());
	}

	@Test
	public void pickedContactFillsPhoneAndName() {
		activity.findViewById(R.id.search_btn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked contact uri fills the phone from the fake's phone row and the name from its
		// display name.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(FakeContacts.CONTACT));
		assertEquals(FakeContacts.NUMBER, phone.getText().toString());
		assertEquals(FakeContacts.NAME, name.getText().toString());
	}

	@Test
	public void contextMenuDeletesTheChosenRow() {
		add("+15550001111", "Bob");
		add("+15550002222", "Carol");
		// Idling lets the list lay out its children, so getChildAt(0) returns a view to
		// long-click.
		shadowOf(activity.getMainLooper()).idle();
		list.getChildAt(0).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.remove), shadowOf(menu).getTitle());
		// The menu dialog shows an icon next to its title.
		assertNotNull(((ImageView) menu.findViewById(android.R.id.icon)).getDrawable());
		assertEquals(activity.getString(R.string.delete), shadowOf(menu).getAdapter().getItem(0).toString());

		// Deleting the first row removes it from both the list and the database, leaving the
		// second entry first.
		shadowOf(menu).clickOnItem(0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Carol", row(0).getText().toString());
		assertEquals("Carol", new AtRoadDB(activity).selectSubscribers(null, null).get(0).getDisplayName());
	}
}
