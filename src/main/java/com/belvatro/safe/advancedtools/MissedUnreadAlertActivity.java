package com.belvatro.safe.advancedtools;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvatro.safe.R;

import unnamed.AppPrefs;

/**
 * Missed-call and unread-SMS reminder: two switches, the settings that SafeManagerService reads
 * before it rings and vibrates over a missed call or an unread SMS.
 */
public class MissedUnreadAlertActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
    private CheckBox missedBox;
    private CheckBox unreadBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.missed_unread_alert);
        setTitle(R.string.comm_missed_unread);
        missedBox = (CheckBox) findViewById(R.id.missed_call_alert);
        unreadBox = (CheckBox) findViewById(R.id.unread_sms_alert);
        missedBox.setChecked(AppPrefs.isMissedCallAlertOn(this));
        unreadBox.setChecked(AppPrefs.isUnreadSmsAlertOn(this));
        missedBox.setOnCheckedChangeListener(this);
        unreadBox.setOnCheckedChangeListener(this);
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (button == missedBox) {
            AppPrefs.setMissedCallAlertOn(this, isChecked);
        } else {
            AppPrefs.setUnreadSmsAlertOn(this, isChecked);
        }
    }
}
