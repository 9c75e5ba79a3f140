/*
 * Hosts four tabs, each its own activity: SMS records (tag "0"), call records ("1"), the filter
 * list ("2") and rules ("3"). Two intent extras choose the opening tab: "sms" defaults to true,
 * and false opens the call tab; "mode" defaults to false, and true opens the rules tab. Tab
 * changes go to RecordsTabListener, and the first tab's label is coloured white at startup.
 */
package com.belvatro.safe.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.RecordsTabListener;

public class FilterRecords extends TabActivity {

    private TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_tab);

        boolean sms = getIntent().getBooleanExtra("sms", true);

        boolean isRule = getIntent().getBooleanExtra("mode", false);

        tabHost = getTabHost();
        TabHost.TabSpec spec;
        Intent intent;

        //短信
        spec = tabHost.newTabSpec("0");

        TabView tabTitle = new TabView(this,
                R.drawable.filter_sms_click_img,
                R.string.record_tab_title_sms);

        spec.setIndicator(tabTitle);

        intent = new Intent(this, RecordMsgs.class);

        spec.setContent(intent);

        //电话
        TabView tabView1;
        tabView1 = new TabView(this,
                R.drawable.filter_call_click_img,
                R.string.record_tab_title_call);
        TabHost.TabSpec callSpec = tabHost.newTabSpec("1").
                setIndicator(tabView1);
        intent = new Intent(FilterRecords.this, RecordCalls.class);

        callSpec.setContent(intent);


        //名单
        TabView tabView2;
        tabView2 = new TabView(this,
                R.drawable.filter_list_click_img,
                R.string.code_list);
        TabHost.TabSpec listSpec = tabHost.newTabSpec("2").
                setIndicator(tabView2);
        intent = new Intent(FilterRecords.this, FilterList.class);


        listSpec.setContent(intent);

        //规则
		TabView tabView3;
		tabView3 = new TabView(this,
				R.drawable.filter_rule_click_img,
				R.string.rule_menu);

		TabHost.TabSpec ruleSpec = tabHost.newTabSpec("3").
				setIndicator(tabView3);
		intent = new Intent(FilterRecords.this, Rules.class);

		ruleSpec.setContent(intent);


        // Tabs are added in this order so their indices match the tags and the setCurrentTab calls
        // below.
        tabHost.addTab(spec);
        tabHost.addTab(callSpec);
        tabHost.addTab(listSpec);
		tabHost.addTab(ruleSpec);

        if (!sms) {
            tabHost.setCurrentTab(1);
        }

        // This check runs after the "sms" check, so when both extras apply, the rules tab wins.
        if (isRule) {
            tabHost.setCurrentTab(3);
        }

        tabHost.setOnTabChangedListener(new RecordsTabListener(this));
        // Finds the label inside the first tab's indicator by view id 1000 and makes its text
        // white.
        TextView tv0 = (TextView)tabHost.getTabWidget().
        getChildAt(0).findViewById(1000);
        tv0.setTextColor(getResources().getColor(R.color.text_color_white));
    }

    /**
     * Gives the tab-change listener access to the private TabHost.
     */
    public static TabHost getRecordsTabHost(FilterRecords instance) {
        return instance.tabHost;
    }

}
