package com.selvifen.pingme;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.selvifen.core.BaseActivity;

public abstract class PingmeBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem aItem) {
		Intent intent = null;

		int id = aItem.getItemId();
		if (id == R.id.menu_back) {
			finish();
		} else if (id == R.id.menu_about) {
			intent = new Intent(this, AboutActivity.class);
		} else if (id == R.id.menu_subscribers) {
			intent = new Intent(this, SubscribersActivity.class);
		} else if (id == R.id.menu_settings) {
			intent = new Intent(this, SettingsActivity.class);
		}

		if (intent != null) {
			// reuse an existing instance of the target activity if one is on the stack
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		return true;
	}

	@Override
	protected int getMenuResource() {
		return R.menu.main;
	}
}
