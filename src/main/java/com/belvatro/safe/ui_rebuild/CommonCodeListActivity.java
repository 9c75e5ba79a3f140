/*
 * Lists the items of one code entry, chosen by the "index" extra, and acts on the item the user
 * selected. onCreate looks up that entry in SettingsHolder, hands its items to a CodeListAdapter
 * and sets the title from the entry. The static helpers give code outside this class access to
 * selectedIndex and to the private dial and SMS methods. performAction then dials, opens an SMS
 * composer, or adds the selected number to one of two stored lists.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import unnamed.AlertDialogBuilder;
import unnamed.AlertDialogWrapper;
import unnamed.ActivityTracker;
import unnamed.CodeEntry;
import unnamed.CodeItem;
import unnamed.CodeListAdapter;
import unnamed.ItemStore;
import unnamed.NegativeListener;
import unnamed.PositiveListener;
import unnamed.SettingsHolder;

public class CommonCodeListActivity extends Activity {

	MyTitleView titleView;
	ListView listView;
	CodeListAdapter adapter;
	String title;
	/**
	 * -1 means nothing is selected; performAction ignores any index outside 0 to count minus 1.
	 */
	private int selectedIndex = -1;

	/**
	 * Returns the index it stored, so the call can be used inside an expression.
	 */
	public static int setSelectedIndex(CommonCodeListActivity activity,
			int index) {
		activity.selectedIndex = index;
		return index;
	}

	public static void dialNumber(CommonCodeListActivity activity,
			String number) {
		activity.dialNumber(number);
	}

	private void sendSms(String number) {
		if (!TextUtils.isEmpty(number)) {
			// A null or empty number starts nothing; otherwise an sms: URI opens a composer
			// addressed to that number.
			Uri uri = Uri.fromParts("sms", number, null);
			startActivity(new Intent("android.intent.action.SENDTO", uri));
		}
	}

	public static void sendSms(CommonCodeListActivity activity,
			String number) {
		activity.sendSms(number);
	}

	private void dialNumber(String number) {
		if (!TextUtils.isEmpty(number)) {
			Uri uri = Uri.fromParts("tel", number, null);
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			startActivity(new Intent("android.intent.action.DIAL", uri));
		}
	}

	public void performAction(int action) { // 对选中的号码执行拨号、发短信或添加操作
		// Checking against the adapter's current count means an index set before the list changed
		// does nothing instead of failing.
		if ((this.selectedIndex >= 0)
				&& (this.selectedIndex < this.adapter.getCount())) {
			CodeItem item = (CodeItem) this.adapter
					.getItem(selectedIndex);
			switch (action) {
			case 0:
				dialNumber(item.number);
				break;
			case 1:
				sendSms(item.number);
				break;
			case 2:
				// Case 2 uses the five-argument ItemStore.add and case 3 the six-argument one; the
				// toasts report whitelist and blacklist success respectively.
				ItemStore.add(this, item.number, item.name, 0, 0);
				Toast.makeText(this, R.string.whitelist_add_success, Toast.LENGTH_LONG).show();
				break;
			case 3:
				ItemStore
						.add(this, item.number, item.name, 0, 0, 0);
				Toast.makeText(this, R.string.blacklist_add_success, Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		this.setContentView(R.layout.code_list_1);
		int i = this.getIntent().getIntExtra("index", 0);
		title = ((CodeEntry) SettingsHolder.getInstance(this).getEntries().get(i)).title;
		// For index 5 the title comes from a string resource instead of the entry, while the items
		// still come from entry 5.
		if (i == 5) {
			title = this.getString(R.string.code_title6);
		}
		this.adapter = new CodeListAdapter(this, this);
		this.adapter.setData(((CodeEntry) SettingsHolder.getInstance(this)
				.getEntries().get(i)).items);

		this.listView = (ListView) this.findViewById(R.id.list);
		this.listView.setAdapter(this.adapter);

		this.titleView = new MyTitleView(this);
		this.titleView.setTitle(title);
	}

	protected Dialog onCreateDialog(int id) {
		AlertDialogWrapper dialog;
		switch (id) {
		case 1000:
			dialog = new AlertDialogBuilder(this).setTitle(
					R.string.delete_data)
					.setItems(2131165257, new PositiveListener(this))
					.setNegativeButton(R.string.message_negative, new NegativeListener(this)).create();
			break;
		default:
			dialog = null;
			break;

		}
		return dialog;
	}

	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	protected void onResume() {
		super.onResume();

		// title is set in onCreate, so this reapplies it to the window on every resume.
		if (this.title != null)
			this.setTitle(this.title);
	}

}
