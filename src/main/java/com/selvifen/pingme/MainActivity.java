package com.selvifen.pingme;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;

import com.selvifen.atroad.AtRoadHeader;

public class MainActivity extends PingmeBaseActivity {
	EditText mAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Gallery g = (Gallery) findViewById(R.id.chamber_gallery);
		g.setAdapter(new GalleryImageAdapter());

		mAddress = (EditText) findViewById(R.id.address);
		
		ImageButton pingBtn = (ImageButton) findViewById(R.id.ping_btn);

		final Context activity = this;
		pingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String address = mAddress.getText().toString();
				if (address == null || address.trim().length() <= 0 || !PhoneNumberUtils.isWellFormedSmsAddress(address)) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							activity).create();
					alertDialog
							.setTitle( R.string.msg_invalid_phone);
					alertDialog.setMessage(getResources().getString(R.string.msg_correct));
					alertDialog.show();
				} else {
					// send ping message to client
					Intent smsSendIntent = new Intent("com.selvifen.smsbot.SMS_SEND");
					
					smsSendIntent.putExtra(Intent.EXTRA_PHONE_NUMBER, address);
					smsSendIntent.putExtra(Intent.EXTRA_TEXT, AtRoadHeader.PingMe.getValue());
					smsSendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.sendBroadcast(smsSendIntent);
				}
			}

		});

		ImageButton searchContactBtn = (ImageButton) findViewById(R.id.search_btn);
		searchContactBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent contactPickerIntent = new Intent(
						Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(contactPickerIntent, 1001);
			}
		});
	}

	@Override
	protected int getMenuResource() {
		return R.menu.main;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_main;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1001) {
				Uri contactData = data.getData();
				String id = contactData.getLastPathSegment();
				ContentResolver cr = this.getContentResolver();
				Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, "contact_id=?",
						new String[] { id }, null);
				try {
					if (cur != null && cur.moveToFirst()) {
						String number = cur.getString(0);
						mAddress.setText(number);
					}
				} finally {
					if (cur != null) {
						cur.close();
					}
				}
			}
		}
	}
}
