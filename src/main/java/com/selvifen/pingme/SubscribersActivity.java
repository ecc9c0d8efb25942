/*
 * Keeps a list of subscribers, each a display name and a phone number, stored through AtRoadDB and
 * shown in a ListView through SubscribersAdapter. onCreate wires the views and then loads all
 * stored rows into a new adapter. Every later change, whether saving from the edit fields or
 * deleting through the list's context menu, writes to the database, reselects the full list and
 * hands it to that same adapter with setData. The phone and name fields are filled by typing, by
 * leaving the phone field (which looks the name up in contacts), or by picking a contact, whose
 * result comes back in onActivityResult.
 */
package com.selvifen.pingme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.PhoneNumberUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.selvifen.atroad.AtRoadDB;
import com.selvifen.atroad.Subscriber;
import com.selvifen.core.ContactUtils;

import java.util.List;

public class SubscribersActivity extends PingmeBaseActivity {

	private EditText mPhoneEdit;
	private EditText mNameEdit;
	private ListView mSubscriberListView;
	
	@Override
	protected int getContentView() {
		return R.layout.subscriber;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
		mNameEdit = (EditText) findViewById(R.id.name_edit);
		mSubscriberListView = (ListView) findViewById(R.id.subscriber_list);
		// Registering the list makes a long press call onCreateContextMenu, whose single item
		// leads to onContextItemSelected.
		registerForContextMenu(mSubscriberListView);
		
		final Activity activity = this;
		mPhoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The lookup runs only when the phone field loses focus, and only for a non-blank
				// number that passes the SMS-address check; a null result keeps whatever name was
				// already typed.
				if (!hasFocus) {
					String phone = mPhoneEdit.getText().toString();
					if (phone != null && phone.trim().length() > 0 && PhoneNumberUtils.isWellFormedSmsAddress(phone)) {
						//retrieve name
						String aName = ContactUtils.getContactDisplayNameByNumber(activity, phone);
						if (aName != null) {
							mNameEdit.setText(aName);
						}
					}
				}
			}
		});
		
		ImageButton addBtn = (ImageButton) findViewById(R.id.save_btn);
		addBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = mPhoneEdit.getText().toString();
				// Uses the same check as the focus listener, so a blank or malformed number goes
				// to the error dialog and nothing is written.
				if (phone != null && phone.trim().length() > 0 && PhoneNumberUtils.isWellFormedSmsAddress(phone)) {
					//retrieve name
					String name = mNameEdit.getText().toString();
					// With no name typed, the number becomes the display name; an empty name field
					// and phone 5551234 save a row named 5551234.
					if (name == null || name.trim().length() <= 0) {
						name = phone;
					}
					Subscriber aSubscriber = new Subscriber(-1, name, phone);
					AtRoadDB aDB = new AtRoadDB(activity);
					aDB.insertSubscriber(aSubscriber);
					// The list is reselected rather than appending aSubscriber, so the rows shown,
					// and the ids that delete uses, come from the database.
					List<Subscriber> subscribers = aDB.selectSubscribers(null, null);
					aDB.close();
					SubscribersAdapter adapter = (SubscribersAdapter) mSubscriberListView.getAdapter();
					adapter.setData(subscribers);
					InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(mPhoneEdit.getWindowToken(), 0);
					//reset to default
					mPhoneEdit.setText("");
					mNameEdit.setText("");
				} else {
					//invalid phone, display error
					AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
					alertDialog.setTitle(R.string.msg_invalid_phone);
					alertDialog.setMessage(getResources().getString(R.string.msg_correct));
					alertDialog.show();	
				}
			}
		});
		
		ImageButton searchBtn = (ImageButton) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
				startActivityForResult(contactPickerIntent, 1001);
			}
		});
		
		//initial data
		AtRoadDB aDB = new AtRoadDB(this);
		// The adapter is created only here; later handlers fetch it back from the list view and
		// only swap its data, so their casts to SubscribersAdapter rely on this line.
		List<Subscriber> subscribers = aDB.selectSubscribers(null, null);
		mSubscriberListView.setAdapter(new SubscribersAdapter(subscribers));
		aDB.close();
	}
	
	/**
	 * Any context item deletes the long-pressed row, because the menu holds only one item; the
	 * item itself is not checked, only the row position in its menu info. Menu info of another
	 * type returns false so the event is not consumed.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean retValue = false;
		AdapterContextMenuInfo info;
		try {
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			return retValue;
		}
		
		int position = info.position;
		SubscribersAdapter adapter = (SubscribersAdapter) mSubscriberListView.getAdapter();
		
		retValue = true;
		Subscriber aSubscriber = (Subscriber)adapter.getItem(position);
		AtRoadDB aDB = new AtRoadDB(this);
		// The row is deleted by its database id, passed as a string. The whole table is then
		// reselected, so list positions match the stored rows again.
		aDB.deleteSubscriber(String.valueOf(aSubscriber.getId()));
		List<Subscriber> subscribers = aDB.selectSubscribers(null, null);
		adapter = (SubscribersAdapter) mSubscriberListView.getAdapter();
		adapter.setData(subscribers);
		aDB.close();
		return retValue;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderIcon(R.drawable.ic_menu_allfriends);
		menu.setHeaderTitle(R.string.remove);
		// The item has no id of its own, since onContextItemSelected treats every item as delete.
		menu.add(R.string.delete);
	}
	
	  /**
	   * Only fills the edit fields from the picked contact; nothing is saved until the save button
	   * is pressed. The contact id is the last segment of the returned URI and selects that
	   * contact's phone rows. Only the first row is read, and a contact with no number leaves the
	   * fields unchanged.
	   */
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // check catching activity using request code is the correct
	    if (requestCode == 1001) {
	      // Check the request went ok
	      if (resultCode == Activity.RESULT_OK) {
	        // Get the Uri of the selected contact
	        Uri contactData = data.getData();
	        String id = contactData.getLastPathSegment();
	        //Now make a query to the phone
	        ContentResolver cr = this.getContentResolver();
	        Cursor phones = cr.query(Phone.CONTENT_URI,
	                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER},
	                Phone.CONTACT_ID + "=?",
	                new String[]{id},
	                null);
	        try {
		        if (phones != null && phones.moveToFirst()) {
		        	// Indexes 0 and 1 follow the projection order above: display name, then
		        	// number.
		        	String name = phones.getString(0);
		            String number = phones.getString(1);
		            mPhoneEdit.setText(number);
		            mNameEdit.setText(name);
		        }
	        } finally {
	        	// The cursor is closed on every path, including when it has no rows.
	        	if (phones != null) {
	        		phones.close();
	        	}
	        }
	      }
	    }
	  }
}
