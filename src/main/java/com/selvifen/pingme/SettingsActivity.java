/*
 * Binds two switches to the stored Config. It reads the Config once from AtRoadDB when the screen
 * is created and sets each switch from it. Whenever either switch is toggled, it writes the whole
 * Config back.
 */
package com.selvifen.pingme;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.selvifen.atroad.AtRoadDB;
import com.selvifen.atroad.Config;

public class SettingsActivity extends PingmeBaseActivity {
	@Override
	protected int getContentView() {
		return R.layout.activity_settings;
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SettingsActivity activity = this;
        AtRoadDB aDB = new AtRoadDB(this);
        final Config aConfig = aDB.getConfig();
		// The database is closed as soon as the Config is read, so each listener opens its own
		// connection for its write.
		aDB.close();
        Switch serviceSw = (Switch)findViewById(R.id.service_sw);
        // The checked state is set before the listener is attached, so showing the stored value
        // does not trigger a write.
        serviceSw.setChecked(aConfig.isServiceOn());
        serviceSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both listeners change the same captured Config object, so each write also stores
				// the other switch's current value.
				aConfig.setServiceOn(isChecked);
		        AtRoadDB aDB = new AtRoadDB(activity);
		        aDB.updateConfig(aConfig);
				aDB.close();
			}
        });
        Switch responseAllSw = (Switch)findViewById(R.id.responseall_sw);
        responseAllSw.setChecked(aConfig.isResponseAll());
        responseAllSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				aConfig.setResponseAll(isChecked);
		        AtRoadDB aDB = new AtRoadDB(activity);
		        aDB.updateConfig(aConfig);
				aDB.close();
			}
        });
    }
}
