/*
 * Shows one group of common codes in a list, with a long-press menu on each entry to dial it, text
 * it, or add it through one of two SafeUtils calls. onCreate picks the group from the "index"
 * extra. onCreateContextMenu records the pressed row, and onContextItemSelected acts on that row's
 * number and name.
 */
package com.belvatro.safe.ui_rebuild;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.ActivityLauncher;
import unnamed.CommonCode;
import unnamed.CommonCodeAdapter;
import unnamed.CommonCodeGroup;
import unnamed.ContactNameResolver;
import unnamed.SafeUtils;

public class CommonCodeList extends AbstractActivity {

	String title;

	ListView listView;
	CommonCodeAdapter adapter;
	/**
	 * Row of the most recently opened context menu. It stays -1 until a menu is created.
	 */
	private int contextPosition = -1;

	/**
	 * Lets code outside the class start the private dial flow; a null or empty number does
	 * nothing.
	 */
	public static void startDial(CommonCodeList commoncodelist, String s){
		commoncodelist.dial(s);

	}
		
	private void sendSms(String val){
    	if(!TextUtils.isEmpty(val)){
    		// The number becomes the scheme-specific part of an sms: URI, so ACTION_SENDTO opens a
    		// messaging screen addressed to it.
    		Uri uri = Uri.fromParts("sms", val, null);
        	
        	Intent  sms = new Intent(Intent.ACTION_SENDTO, uri);
        	ActivityLauncher.startActivitySafely(this, sms);
    	}
    }
	
	public static void startSms(CommonCodeList commoncodelist, String s){
		commoncodelist.sendSms(s);

	}
	
    private void dial(String val) {
    	if(!TextUtils.isEmpty(val)){
    		Uri uri = Uri.fromParts("tel", val, null);
            ActivityLauncher.startActivitySafely(this, new Intent(Intent.ACTION_DIAL, uri));
    	}
    }
    
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		int position = contextPosition;
		// The bounds check rejects a row index that no longer fits the adapter. Every path through
		// this method returns false.
		if(position >= 0 && position < adapter.getCount()){
			CommonCode e = (CommonCode) adapter.getItem(position);
			// These item ids match the ones added in onCreateContextMenu: 2 dials, 3 texts, and 4
			// and 5 add the entry's number and name through the two SafeUtils calls, then show a
			// toast.
			switch (item.getItemId()) {
			case 2:
				dial(e.number);
				return false;
				
			case 3:
				sendSms(e.number);
				return false;
				
			case 4:
				SafeUtils.addNumber(this, e.number, e.name, 0, 0);
				ActivityLauncher.showToast(getApplicationContext(), 2131427636);
				return false;
				
			case 5:
				SafeUtils.addNumberWithType(this, e.number, e.name, 0, 0, 0);
				ActivityLauncher.showToast(getApplicationContext(), 2131427637);
				return false;
			}
			
		}
		
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903249);
		// A missing "index" extra falls back to the first group. The same group is looked up
		// twice, once for its title and once for its codes.
		int index = getIntent().getIntExtra("index", 0);
		title = ((CommonCodeGroup) ContactNameResolver.getInstance(this).getCommonCodeGroups().get(index)).title;
		
		adapter = new CommonCodeAdapter(this, this);
		adapter.setCodes(((CommonCodeGroup) ContactNameResolver.getInstance(this).getCommonCodeGroups().get(index)).codes);

		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnCreateContextMenuListener(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.vip_notice);
		menu.add(0, 2, 0, 2131427936);
		menu.add(0, 3, 0, 2131427937);
		menu.add(0, 4, 0, 2131427630);
		menu.add(0, 5, 0, 2131427629);
		// Saved here because onContextItemSelected reads the row from this field, not from the
		// menu info.
		contextPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title is applied on every resume, not in onCreate.
		if (title != null) {
			setTitle(title);
		}
		
	}
}
