/*
 * Shows a three-row menu of trojan actions and routes taps by row position. onCreate builds the
 * rows as a list of maps, installs the adapter, replaces the shared static handler and records
 * whether any stored task rows with type 6 exist. buildItems and onListItemClick must keep the
 * same row order, because a tap is matched only by its index. The static accessors let code
 * outside the class read the rows, adapter and record flag, and delete the stored rows.
 */
package com.belvatro.safe.ui;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.belvatro.safe.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CheckTimeStore;
import unnamed.RequestParams;
import unnamed.SettingsPrefs;
import unnamed.TaskProvider;
import unnamed.TrojanKillAdapter;
import unnamed.TrojanKillHandler;
import unnamed.TrojanKillTitleListener;

public class TrojanKillView extends ListActivity {
    MyTitleView titleView;
    private List items;
    private TrojanKillAdapter adapter;
    /**
     * Static, so each instance's initHandler call replaces the handler that every other reader of
     * this field sees.
     */
    public static Handler handler;
    private boolean hasRecord = false;
    
    public static List getItems(TrojanKillView view) {
		return view.items;
	}

	public static boolean setHasRecord(TrojanKillView view, boolean hasRecord) {
		view.hasRecord = hasRecord;
		return hasRecord;
	}

	public static TrojanKillAdapter getAdapter(TrojanKillView view) {
		return view.adapter;
	}

	private void deleteRecords() {
    	ContentResolver cr = getContentResolver();
    	// Uses the same type=6 filter that queryHasRecords counts; hasRecord is left unchanged
    	// here.
    	cr.delete(TaskProvider.CONTENT_URI, "type=6", null);
    }
    
    public static boolean getHasRecord(TrojanKillView view) {
		return view.hasRecord;
	}

	public static void clearRecords(TrojanKillView view) {
		view.deleteRecords();
	}

	private boolean queryHasRecords() {
    	ContentResolver cr = getContentResolver();
    	Cursor cursor = cr.query(TaskProvider.CONTENT_URI, PlanTaskView.PROJECTION, "type=6", 
    										null, null);
    	// True only when the query returns a cursor holding at least one row; a null cursor counts
    	// as no records and is not closed.
    	boolean rst = false;
    	if (cursor != null && cursor.getCount() > 0)
    		rst = true;
    	if (cursor != null)
    		cursor.close();
		return rst;
    }

	/**
	 * Returns true when the stored check date is at or after the moment eight days before now. The
	 * stored yyyyMMdd value splits by arithmetic: /10000 gives the year, %10000/100 the month and
	 * %100 the day, adjusted for the Date constructor's year-since-1900 and zero-based month. The
	 * date is taken at midnight and the cutoff keeps the current time of day, so a check dated
	 * within about the last seven days gives true. With no stored value the number stays 0, giving
	 * a date far in the past, so the result is false.
	 */
	private boolean isVersionExpired() {
		Date date = new Date(System.currentTimeMillis());
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		ca.add(Calendar.DAY_OF_MONTH, -8);
		int iPreCheckTime = 0;
		
		if (CheckTimeStore.lastCheckTime == null)
			CheckTimeStore.load(this);
		if (CheckTimeStore.lastCheckTime != null) {
			// Integer.valueOf throws NumberFormatException if the stored text is not a plain
			// decimal number.
			iPreCheckTime = Integer.valueOf(CheckTimeStore.lastCheckTime);
		}
		
		// the check time is stored as yyyyMMdd
		java.util.Date iDate = new java.util.Date((iPreCheckTime/10000 - 1900), (iPreCheckTime%10000/100 - 1), (iPreCheckTime % 100));
		return (iDate.getTime() >= ca.getTimeInMillis());
	}

	private List buildItems()
	{
		List list = new ArrayList();

		Map map = new HashMap();
		// Each row map carries title, content, img and color keys; color is a Boolean.
		map.put("title", getResources().getString(R.string.quik_kill));
		map.put("content",getResources().getString(R.string.quik_kill_apps));
		map.put("img", R.drawable.trojan_kill_quikly);
		map.put("color", true);
		list.add(map);

		map = new HashMap();
		map.put("title", getResources().getString(R.string.all_d_kill));
		map.put("content", getResources().getString(R.string.all_d_kill_apps));
		map.put("img", R.drawable.trojan_kill_all); 
		map.put("color", true);
		list.add(map);

		map = new HashMap();
		// The title reads lastCheckTime before isVersionExpired below gets a chance to load it
		// from storage.
		map.put("title", getResources().getString(R.string.bg_version) 
						+ (CheckTimeStore.lastCheckTime == null? getResources().getText(R.string.last_check_time_no) : (CheckTimeStore.lastCheckTime))
				);
		if (isVersionExpired()) {
			map.put("content", getString(R.string.phone_morro_version));
			map.put("color", true);
		} else {
			map.put("content", getString(R.string.check_phone_morro_version));
			map.put("color", false);
		}
		// Runs after the expiry branch, so an invalid version always ends with the check prompt
		// and color false, whatever the date gave.
		if (!SettingsPrefs.isVersionValid(this)) {
			map.put("content", getString(R.string.check_phone_morro_version));
			map.put("color", false);
		}
		map.put("img", R.drawable.trojan_version);
		list.add(map);

		return list;
	}
	
	void initHandler() {
		handler = new TrojanKillHandler(this);
	}

	public void checkUpdate() {
		new RequestParams(this).execute(0);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trojan_kill_view);
        titleView=(MyTitleView)findViewById(R.id.common_title);
        titleView.setLeftClickListener(new TrojanKillTitleListener(this));
        items = buildItems();

        adapter = new TrojanKillAdapter(this, this);
        setListAdapter(adapter);
        initHandler();
        
        hasRecord = queryHasRecords();
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	super.onListItemClick(l, v, position, id);
       
        Intent i = new Intent();
    	// Indices match buildItems: 0 quick scan, 1 full scan, 2 version update check; any other
    	// position only reaches the superclass call.
    	if (position == 0) {
    		i.setClass(this, TrojanScanView.class);
    		startActivity(i);
    	} else if (position == 1) {
    		i.setClass(this, TrojanScanAllView.class);
    		startActivity(i);
    	}  else if (position == 2) {
    		checkUpdate();
    	} 
    }

    @Override protected void onResume() {	
    	super.onResume();
    }
}
