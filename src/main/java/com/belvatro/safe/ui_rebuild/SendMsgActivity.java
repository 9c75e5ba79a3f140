/*
 * Shows a selection list of eight fixed records in a ListView, with a bottom bar whose visible
 * buttons send their clicks to this activity's onClick. Each record is a map with the keys number,
 * statue, time and info, but the SimpleAdapter binds only statue and time to the row's two text
 * views.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belvatro.safe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityTracker;

public class SendMsgActivity extends Activity implements View.OnClickListener {

	/**
	 * The list of maps that backs the adapter; it is rebuilt on each onCreate.
	 */
	ArrayList callRecords;
	LayoutInflater layoutInflater;
	MyTitleView titleView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with ActivityTracker here and unregistered in onDestroy, so each instance is
		// tracked for the span between those callbacks.
		ActivityTracker.register(this);
		setContentView(R.layout.record_call4);
		titleView = new MyTitleView(this);
		titleView.setTitle("短信号码选择");
		ListView listView = (ListView) findViewById(android.R.id.list);
		callRecords = new ArrayList();
		Map map0 = new HashMap();
		map0.put("number", "123245(未知归属地)");
		map0.put("statue", "时长:12分钟");
		map0.put("time", "12:35");
		map0.put("info", "张三");
		callRecords.add(map0);

		Map map1 = new HashMap();
		map1.put("number", "1290892345(河南)");
		map1.put("statue", "时长:12分钟");
		map1.put("time", "03:35");
		map1.put("info", "张三");
		callRecords.add(map1);

		Map map2 = new HashMap();
		map2.put("number", "6767845445(沧州)");
		map2.put("statue", "时长:12分钟");
		map2.put("time", "23:35");
		map2.put("info", "张三");
		callRecords.add(map2);

		Map map3 = new HashMap();
		map3.put("number", "5653546232(美国)");
		map3.put("statue", "时长:12分钟");
		map3.put("time", "14:35");
		map3.put("info", "张三");
		callRecords.add(map3);

		Map map4 = new HashMap();
		map4.put("number", "1544369645(小日本)");
		map4.put("statue", "时长:12分钟");
		map4.put("time", "15:15");
		map4.put("info", "张三");
		callRecords.add(map4);

		Map map5 = new HashMap();
		map5.put("number", "52376344234(未知归属地)");
		map5.put("statue", "时长:12分钟");
		map5.put("time", "12:55");
		map5.put("info", "张三");
		callRecords.add(map5);

		Map map6 = new HashMap();
		map6.put("number", "5678445867(福建)");
		map6.put("statue", "时长:12分钟");
		map6.put("time", "19:45");
		map6.put("info", "张三");
		callRecords.add(map6);

		Map map7 = new HashMap();
		map7.put("number", "858745446386786(杭州)");
		map7.put("statue", "时长:12分钟");
		map7.put("time", "10:35");
		map7.put("info", "张三");
		callRecords.add(map7);

		if (layoutInflater == null) {
			layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}
		// Only the statue and time keys reach the record_call_item4 row, mapped in order to
		// record_statue and record_time; the number and info values are not bound.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, callRecords,
				R.layout.record_call_item4, new String[] { "statue", "time" },
				new int[] { R.id.record_statue, R.id.record_time });

		listView.setAdapter(simpleAdapter);
		
		// The button lookups that follow depend on bottomBar4 containing btn1 to btn5. At the end
		// btn2 and btn4 are hidden, while btn1, btn3 and btn5 are visible.
		View view = findViewById(R.id.bottomBar4);

		Button b1 = (Button) view.findViewById(R.id.btn1);
		b1.setText("确定");
		b1.setOnClickListener(this);

		Button b2 = (Button) view.findViewById(R.id.btn2);
		b2.setVisibility(View.GONE);

		view.findViewById(R.id.btn3).setVisibility(View.VISIBLE);
		Button b3 = (Button) view.findViewById(R.id.btn4);
		b3.setVisibility(View.VISIBLE);
		b3.setText("新建联系人");
		b3.setOnClickListener(this);
		// This later call takes effect, so btn4 ends up hidden despite the earlier VISIBLE and its
		// label.
		b3.setVisibility(View.GONE);
		Button b4= (Button) view.findViewById(R.id.btn5);
		b4.setText("全选");
		b4.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(this);
	}

}
