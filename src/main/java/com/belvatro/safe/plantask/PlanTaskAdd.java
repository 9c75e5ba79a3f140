/*
 * Lists the plan task types a user can add, each a title from a string array paired with an icon.
 * initData loads the titles and builds one map per row, initViews sets up the title bar, and
 * onCreate refreshes the list. A tap maps the row to a task type and opens PlanDetailView. The
 * power task first checks the separate com.belvatro.safe.battery package. onResume closes this
 * screen when PlanDetailView.sFlag is set.
 */
package com.belvatro.safe.plantask;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.subproductor.BatteryView;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PlanTaskBackListener;
import unnamed.PlanItemHolder;
import unnamed.ToastUtil;

public class PlanTaskAdd extends BaseNormalAdapterListActivity {
	private MyTitleView titleView;

	private List items;

	private String[] titles;

	private void initTitle() {
		titleView = (MyTitleView) findViewById(R.id.title);
		titleView.setBackClickListener(new PlanTaskBackListener(this));
		titleView.setTitleResource(R.string.pt_activity_title);
		titleView.setSubtitleVisibility(View.VISIBLE);
		titleView.setSubtitleResource(R.string.pt_pt_activity_add_sub_title);
	}

	private void loadItems() {
		
		// Nine icons in task order; titles pair with them by index, so the title array may hold at
		// most nine entries or resources[i] throws.
		int[] resources = new int[] { R.drawable.schedule_icon_message,
				R.drawable.schedule_icon_phone, R.drawable.schedule_icon_clear,
				R.drawable.schedule_icon_uninstall, R.drawable.schedule_icon_kill,
				R.drawable.schedule_icon_backup, R.drawable.schedule_icon_update,
				R.drawable.schedule_icon_interception, R.drawable.schedule_icon_power
		};
		items.clear();
		for (int i = 0; i < titles.length; i++) {
			Map item = new HashMap();
			item.put("title", titles[i]);
			item.put("image", resources[i]);
			items.add(item);
		}
	}

	@Override
	protected View getItemView(Object data, View convertView, int position) {
		return getView((Map) data, convertView, position);
	}

	protected View getView(Map data, View convertView, int position) {

		PlanItemHolder holder = null;

		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.pt_option_item, null);

			holder = new PlanItemHolder();
			holder.icon = (ImageView) convertView
			.findViewById(R.id.pt_option_icon);
			holder.title = (TextView) convertView
			.findViewById(R.id.pt_option_title);

			convertView.setTag(holder);
		} else {
			holder = (PlanItemHolder) convertView.getTag();
		}

		holder.icon.setImageResource((Integer) data.get("image"));
		holder.title.setText((String) data.get("title"));

		return convertView;
	}

	@Override
	protected void onItemClick(Object data, int position, View v) {
		onItemClick((Map) data, position, v);
	}

	protected void onItemClick(Map data, int position, View v) {
		// the list skips task type 6
		int type = position >= 6 ? position + 1 : position;
		// Type 9 depends on the package com.belvatro.safe.battery: without it, this app's
		// BatteryView opens; with it, that package's provider is queried.
		if (type == 9) {
			if (!ToastUtil.isAppInstalled(this, "com.belvatro.safe.battery")) {
				Intent intent = new Intent();
				intent.setClassName(this, BatteryView.class.getName());
				startActivity(intent);
			} else {
				try {
					Uri uri = Uri
							.parse("content://com.belvatro.safe.battery.Provider/battery");
					Cursor cr = getContentResolver().query(uri, null, null,
							null, null);
					// Only a non-empty result opens the detail screen with type 9 and the power
					// title; the cursor is then left to the activity to manage.
					if (cr != null && cr.getCount() > 0) {
						startManagingCursor(cr);
						Intent intent = new Intent();
						intent.setClass(this, PlanDetailView.class);
						intent.putExtra("type", type);
						intent.putExtra("task_name", getString(R.string.pt_power_title));
						startActivity(intent);
					} else {
						ToastUtil.closeCursor(cr);
						ToastUtil.showToast(getApplicationContext(),
								"省电模式未添加或版本未更新");
						Intent intent = this
								.getPackageManager()
								.getLaunchIntentForPackage(
										"com.belvatro.safe.battery");
						intent.setAction(Intent.ACTION_VIEW);
						startActivity(intent);
					}
				} catch (Exception e) {
					ToastUtil.showToast(getApplicationContext(),
							"省电模式未添加或版本未更新");
					Intent intent = this.getPackageManager()
							.getLaunchIntentForPackage(
									"com.belvatro.safe.battery");
					intent.setAction(Intent.ACTION_VIEW);
					startActivity(intent);
				}
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, PlanDetailView.class);
			intent.putExtra("type", type);
			// The title is taken by list position, not by type, because titles follows the row
			// order.
			intent.putExtra("task_name", titles[position]);
			startActivity(intent);
		}
	}

	@Override
	protected View findListView() {
		return findViewById(R.id.pt_add_items);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.pt_option_list;
	}

	@Override
	protected List getItems() {
		return items;
	}
	
	@Override
	protected void initData() {
		super.initData();

		// titles must be loaded before loadItems, which iterates over it.
		titles = getResources()
		.getStringArray(R.array.pt_plan_activity_add_option_titles);
		items = new ArrayList();

		loadItems();
		
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		initTitle();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getListHelper().refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the flag is true on return, this chooser finishes too, and the flag is reset so the
		// next visit is not closed at once.
		if (PlanDetailView.sFlag) {
			finish();
			PlanDetailView.sFlag = false;
		}
	}
	
}
