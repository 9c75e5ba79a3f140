/*
 * Software-management screen holding a fixed list of eight entries, each a map with a "title" and
 * a "statue" string where "1" marks the entry selected and "0" not. The right button toggles every
 * entry between "1" and "0", tells the adapter to redraw and flips its own label between "全选" and
 * "取消". The left button shows "开始备份" if any entry is "1" and "未选中" otherwise. Lifecycle callbacks
 * register the activity with ActivityHelper and report foreground state to ForegroundTracker.
 */
package com.belvatro.safe.sorftware;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityHelper;
import unnamed.ForegroundTracker;
import unnamed.SoftWareBackUpAdapter;

public class SoftWareBackUpActivity extends Activity implements View.OnClickListener{
	public LayoutInflater inflater;
	/**
	 * Raw list of maps with String values; hasSelectedItem casts "statue" to String, so a missing
	 * key would throw NullPointerException and a non-String value would throw ClassCastException.
	 */
	public ArrayList items;
	SoftWareBackUpAdapter adapter;
	MyTitleView titleView;
	Button selectAllButton;
	/**
	 * true means the next press of the right button marks every entry "1"; each press flips it, so
	 * the label and the flag change together.
	 */
	boolean allSelected = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.addActivity(this);
		setContentView(R.layout.soft_management);
		
		titleView = new MyTitleView(this);
		titleView.setTitleText("软件管理");
		Button btn = (Button)findViewById(R.id.bt_left);
		btn.setOnClickListener(this);
		selectAllButton = (Button)findViewById(R.id.bt_right);
		selectAllButton.setText("全选");
		selectAllButton.setOnClickListener(this);
		// The inflater is only looked up when the public field is still null, so a value already
		// set is kept.
		if (inflater == null) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}	
		
		View view = findViewById(R.id.list_view);
		// The ListView is found inside the included list_view layout by the platform list id, not
		// directly in the activity.
		ListView listview = (ListView) view.findViewById(android.R.id.list);
		
		items = new ArrayList();
		
		Map item1 = new HashMap();
		item1.put("title", "安全管家");
		item1.put("statue", "1");
		items.add(item1);
		Map item2 = new HashMap();
		item2.put("title", "UC浏览器");
		item2.put("statue", "0");
		items.add(item2);
		Map item3 = new HashMap();
		item3.put("title", "QQ");
		item3.put("statue", "1");
		items.add(item3);
		Map item4 = new HashMap();
		item4.put("title", "微信");
		item4.put("statue", "0");
		items.add(item4);
		Map item5 = new HashMap();
		item5.put("title", "文件管理器");
		item5.put("statue", "1");
		items.add(item5);
		Map item6 = new HashMap();
		item6.put("title", "输入法");
		item6.put("statue", "1");
		items.add(item6);
		Map item7 = new HashMap();
		item7.put("title", "wifi连接器");
		item7.put("statue", "0");
		items.add(item7);
		Map item8 = new HashMap();
		item8.put("title", "审议王座");
		item8.put("statue", "0");
		items.add(item8);
		
		// The adapter is built only after all eight entries are added and receives only the
		// activity.
		adapter = new SoftWareBackUpAdapter(this);
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_right:
			if (allSelected) {
				for (int i = 0; i < items.size(); i++) {
					((Map)items.get(i)).put("statue", "1");
				}
				// Needed so the list redraws with the new "statue" values; changing the maps alone
				// does not refresh visible rows.
				adapter.notifyDataSetChanged();
				selectAllButton.setText("取消");
				allSelected = false;
			}else {
				for (int i = 0; i < items.size(); i++) {
					((Map)items.get(i)).put("statue", "0");
				}
				adapter.notifyDataSetChanged();
				selectAllButton.setText("全选");
				allSelected = true;
			}
			break;
		case R.id.bt_left:
			// The left button only shows a toast based on the current "statue" values.
			if (!hasSelectedItem()) {
				Toast.makeText(this, "未选中", Toast.LENGTH_LONG).show();
			}else {
				Toast.makeText(this, "开始备份", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	private boolean hasSelectedItem(){
		boolean selected = false;
		// Stops at the first entry equal to "1"; an empty list leaves the result false.
		for (int i = 0; i < items.size(); i++) {
			if (((String)(((Map)items.get(i)).get("statue"))).equals("1")) {
				selected = true;
				break;
			}
		}
		return selected;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.removeActivity(this);		
	}
	
	@Override
	protected void onPause() {
		// The foreground flag is cleared before super.onPause and set again before super.onResume.
		ForegroundTracker.setForeground(this, null, false);		
		super.onPause();
	}

	@Override
	protected void onResume() {
		ForegroundTracker.setForeground(this, null, true);		
		super.onResume();
	}
}
