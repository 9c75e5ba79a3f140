/*
 * Settings screen with two checkbox rows, for the screen-off and screen-on options, each saved to
 * AppPreferences as soon as its box changes. Row clicks go through onClick, which reads the
 * Integer tag set in setupViews. onDestroy broadcasts a change intent carrying whether either
 * option is on.
 */
package com.belvatro.safe.ui_rebuild;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.AppPreferences;

public class SystemOptimizeSet extends SetActivity {
    View firstToggle;
    View secondToggle;
    MyTitleView titleView;

    /**
     * Each row gets this activity as its click listener plus a numeric tag; onClick relies on
     * these tags to tell the rows apart.
     */
    private void setupViews() {
        firstToggle = findViewById(R.id.LinearLayout_screen_off);
        firstToggle.setBackgroundResource(R.drawable.ss_listview_guding);
        firstToggle.setOnClickListener(this);
        secondToggle = findViewById(R.id.LinearLayout_screen_on);
        secondToggle.setBackgroundResource(R.drawable.ss_listview_guding);
        secondToggle.setOnClickListener(this);
        firstToggle.setTag(Integer.valueOf(1));
        secondToggle.setTag(Integer.valueOf(2));
        bindStringCheckItem(firstToggle, getString(R.string.rebuild_service_screen_off), getString(R.string.rebuild_service_screen_off_summary), AppPreferences.isScreenOffEnabled(this));
        bindStringCheckItem(secondToggle, getString(R.string.rebuild_service_screen_on), getString(R.string.rebuild_service_screen_on_summary), AppPreferences.isScreenOnEnabled(this));
        ((CheckBox) firstToggle.findViewById(R.id.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Saves the new state immediately, so leaving the screen needs no separate save step.
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                AppPreferences.setScreenOffEnabled(SystemOptimizeSet.this, checked);
                button.setChecked(checked);
            }
        });
        ((CheckBox) secondToggle.findViewById(R.id.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                AppPreferences.setScreenOnEnabled(SystemOptimizeSet.this, checked);
                button.setChecked(checked);
            }
        });
    }

    /**
     * A missing or non-Integer tag throws while casting or unboxing; the exception is swallowed
     * and index stays -1, so the click is ignored. Tag 3 closes the screen.
     */
    public void onClick(View view) {
        int index = -1;
        try {
            index = (Integer) view.getTag();
        } catch (Exception ex) {
        }
        switch (index) {
            case 1:
                toggleCheckBox(firstToggle);
                break;
            case 2:
                toggleCheckBox(secondToggle);
                break;
            case 3:
            	finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.register(this);
        setContentView(R.layout.rebuild_options);
        titleView = new MyTitleView(this);
        titleView.setTitle(R.string.rebuild_service_setting_title);
        
        setupViews();
    }

    /**
     * Reads both saved options after the screen closes and broadcasts type 4 with value true when
     * at least one is enabled; for example, off=false and on=true sends true.
     */
    protected void onDestroy() {
        super.onDestroy();
        boolean screenOff = AppPreferences.isScreenOffEnabled(this);
        boolean screenOn = AppPreferences.isScreenOnEnabled(this);
        boolean result = screenOff || screenOn;
        Intent optimizeIntent = new Intent("com.belvatro.safe.service.change");
        optimizeIntent.putExtra("type", 4);
        optimizeIntent.putExtra("value", result);
        SystemOptimizeSet.this.sendBroadcast(optimizeIntent);
        ActivityTracker.unregister(this);
    }
}
