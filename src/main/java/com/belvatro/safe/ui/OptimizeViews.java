/*
 * Shows three rotating pointer gauges with total and available figures, above a five-row menu list
 * that opens other activities. onCreate sets the layout, fills the gauges through initStorageInfo,
 * builds the row maps in initItems and binds them with a SimpleAdapter, then starts a uk object;
 * onRestart starts a um object instead. The static getItems and refreshStorageInfo let outside
 * code reach the private item list and the gauge refresh.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.dh;
import unnamed.uk;
import unnamed.ul;
import unnamed.um;

/**
 * 操作的主界面
 */
public class OptimizeViews extends Activity implements
		OnItemClickListener {

	public SimpleAdapter adapter;
	public String label;
	private List items;

	/**
	 * 消息处理handler
	 */
	public Handler handler = new ul(this);

	/**
	 * startRotation
	 * 
	 * @param img
	 * @param fValue
	 */
	private void startRotation(ImageView img, float fValue) {
		// The angle runs from 0 to fValue degrees, pivoting on the image centre (0.5 of its own
		// width and height), so the needle turns in place rather than about its top-left corner.
		RotateAnimation rotateAnimation = new RotateAnimation(0, fValue,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(2500);
		// Keeps the end angle once the 2500 ms run finishes; without it the pointer snaps back to
		// 0.
		rotateAnimation.setFillAfter(true);
		img.startAnimation(rotateAnimation);

	}

	/**
	 * refresh the strage info
	 */
	private void initStorageInfo() {

		// percentage
		float per_mem = 0;
		float per_sys = 0;
		float per_sd = 0;

		TextView mem_info = ((TextView) findViewById(R.id.memory_all_text));
		TextView avaliable_mem_info = ((TextView) findViewById(R.id.memory_used_text));
		TextView phone_info = ((TextView) findViewById(R.id.phone_all_text));
		TextView avaliable_phone_info = ((TextView) findViewById(R.id.phone_used_text));
		TextView sd_info = ((TextView) findViewById(R.id.sd_all_text));
		TextView avaliable_sd_info = ((TextView) findViewById(R.id.sd_used_text));
		// used mem
		ImageView mem_pointer = (ImageView) findViewById(R.id.memory_stor);
		// used sipace
		ImageView phone_pointer = (ImageView) findViewById(R.id.phone_stor);
		// used sd pointer
		ImageView sdcard_pointer = (ImageView) findViewById(R.id.sd_stor);

		long memTotal = dh.f();
		long memAvaliable = dh.a(this);
		// Integer division happens before the float multiply: 100 * 300 / 1000 gives 30, and 30 *
		// 1.8f gives 54.0, so a share from 0 to 100 maps onto 0 to 180 degrees with fractions of a
		// percent dropped, and a total of 0 throws ArithmeticException.
		per_mem = 100 * memAvaliable / memTotal * 1.8f;
		long phoneTotal = dh.c();
		long phoneAvaliable = dh.b();
		per_sys = 100 * phoneAvaliable / phoneTotal * 1.8f;
		long sdTotal = dh.e();
		long sdAvaliable = dh.d();
		per_sd = 100 * sdAvaliable / sdTotal * 1.8f;

		mem_info.setText(getResources().getString(R.string.total)
				+ dh.a(memTotal));
		avaliable_mem_info.setText(getResources().getString(R.string.now_avali)
				+ dh.a(memAvaliable));

		phone_info.setText(getResources().getString(R.string.total)
				+ dh.a(phoneTotal));
		avaliable_phone_info.setText(getResources().getString(
				R.string.now_avali)
				+ dh.a(phoneAvaliable));

		sd_info.setText(getResources().getString(R.string.total)
				+ dh.a(sdTotal));
		avaliable_sd_info.setText(getResources()
				.getString(R.string.now_avali)
				+ dh.a(sdAvaliable));

		// Each needle turns by the half turn less its available share, so a 30 percent share
		// rotates it 126 degrees; the same rule holds for the other two gauges.
		startRotation(mem_pointer, 180 - per_mem);
		startRotation(phone_pointer, 180 - per_sys);
		startRotation(sdcard_pointer, 180 - per_sd);
	}

	/**
	 * initional every item 初始化列表项
	 */
	private void initItems() {
		// Each map's keys info, desc and img must match the from array given to SimpleAdapter in
		// onCreate, and the insertion order fixes the row index that onItemClick switches on.
		items = new ArrayList();
		{
			HashMap map = new HashMap();
			map.put("info", getResources().getString(R.string.plan_ram_clear));
			map.put("desc", getResources().getString(R.string.reading_app));
			// The drawable id is stored as an Integer, which SimpleAdapter binds into the
			// ImageView img_pre.
			map.put("img", R.drawable.ram_clear);
			items.add(map);
		}
		{
			HashMap map = new HashMap();
			map.put("info", getResources().getString(R.string.cache_clear));
			map.put("desc", getResources().getString(R.string.cache_clear_desc));
			map.put("img", R.drawable.cache);
			items.add(map);
		}
		{
			HashMap map = new HashMap();
			map.put("info", getResources().getString(R.string.software_manager));
			map.put("desc", getResources()
					.getString(R.string.software_manager_desc));
			map.put("img", R.drawable.software_manager);
			items.add(map);
		}
		{
			HashMap map = new HashMap();
			map.put("info", getResources().getString(R.string.battery_optimize));
			map.put("desc", getResources().getString(
					R.string.battery_optimize_desc));
			map.put("img", R.drawable.battery_opt);
			items.add(map);
		}
		{
			HashMap map = new HashMap();
			map.put("info", getResources().getString(R.string.system_info));
			map.put("desc", getResources().getString(R.string.system_info_desc));
			map.put("img", R.drawable.mobile_info);
			items.add(map);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initStorageInfo, whose findViewById calls would otherwise
		// return null.
		this.setContentView(R.layout.optimize);
		initStorageInfo();
		// items has to exist before the adapter is built, because SimpleAdapter takes this list as
		// its data.
		initItems();
		ListView listView = (ListView) findViewById(R.id.optimize_list);
		// 实例化一个适配器 a simple adapter
		adapter = new SimpleAdapter(this,// 上下文 context
				items,// 数据来源 given a data
				R.layout.img_text_item,/* XML实现 ListItem's XML */

				/* 动态数组与项目对应的子项 */
				/* The sub Layout item's id in ListItem xml */
				new String[] { "img", "info", "desc" },

				/* ListItem的XML文件里面的子项ID */
				new int[] { R.id.img_pre, R.id.text, R.id.desc });
		listView.setAdapter(adapter);
		// add onclick listener
		listView.setOnItemClickListener(this);
		// start the worker thread
		new uk(this).start();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int row, long id) {
		// Row numbers follow the order of the maps added in initItems; a row outside 0 to 4 falls
		// through and does nothing.
		if (row == 0) {
			// intent to ram clear,but just now ,the view is taskView
			Intent it = new Intent();
			it.setClass(this, TaskView.class);
			startActivity(it);
		} else if (row == 1) {
			// cache clear
			Intent it = new Intent();
			it.setClass(this, CacheListView.class);
			startActivity(it);
		} else if (row == 2) {
			// software manager
			Intent it = new Intent();
			it.setClass(this, SoftWareManager.class);
			startActivity(it);
		} else if (row == 3) {
			// battery optimize
			Intent it = new Intent();
			it.setClass(this, BatteryTab.class);
			startActivity(it);
		} else if (row == 4) {
			// show system info
			Intent it = new Intent();
			it.setClass(this, SystemInfoView.class);
			startActivity(it);

		}
	}

	/**
	 * refresh
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs only when the activity comes back from being stopped, not on first launch, which
		// onCreate already covers.
		new um(this).start();
	}

	public static List getItems(OptimizeViews activity) {
		return activity.items;
	}

	/**
	 * initStorageInfo reads and writes views, so callers should invoke this on the thread that
	 * owns the activity's views.
	 */
	public static void refreshStorageInfo(OptimizeViews activity) {
		activity.initStorageInfo();
	}
}
