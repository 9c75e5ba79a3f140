/*
 * Shows a details screen with a title bar button, a two-line list and a row of footer buttons. The
 * list rows are eight fixed maps built in onCreate, each displaying its duration text and its
 * time. The footer is configured in code: the second button is hidden, the divider and third
 * button are shown, and three buttons send their clicks to onClick, where the SMS button opens
 * SendMsgActivity. The activity is registered with ActivityTracker in onCreate and removed in
 * onDestroy.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belvatro.safe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityTracker;
import unnamed.ContactInfoTitleListener;

public class ContactInfoActivity extends Activity implements View.OnClickListener{
	MyTitleView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setContentView(R.layout.activity2);
		
		titleView = new MyTitleView(this);
        titleView.setTitle(R.string.contact_info);
        // Button slot 1 shows icon_n, and its click goes to ContactInfoTitleListener, which
        // receives this activity.
        titleView.setButton(1, R.drawable.icon_n, new ContactInfoTitleListener(this));
        
        View headView = findViewById(R.id.head); // 获取id为head的视图
		Button mHeadDial = (Button) headView.findViewById(R.id.head_btn_2);
		
		ListView list = (ListView)findViewById(android.R.id.list);
		// Each row is a map from a column key to its text; the adapter picks columns by key.
		List items = new ArrayList();
		Map map1 = new HashMap();
		map1.put("number", "123245(未知归属地)");
		map1.put("statue", "时长:12分钟");
		map1.put("time", "12:35");
		map1.put("info", "张三");
		items.add(map1);
		
		Map map2 = new HashMap();
		map2.put("number", "1290892345(河南)");
		map2.put("statue", "时长:12分钟");
		map2.put("time", "03:35");
		map2.put("info", "张三");
		items.add(map2);
		
		Map map3 = new HashMap();
		map3.put("number", "6767845445(沧州)");
		map3.put("statue", "时长:12分钟");
		map3.put("time", "23:35");
		map3.put("info", "张三");
		items.add(map3);
		
		Map map4 = new HashMap();
		map4.put("number", "5653546232(美国)");
		map4.put("statue", "时长:12分钟");
		map4.put("time", "14:35");
		map4.put("info", "张三");
		items.add(map4);
		
		Map map5 = new HashMap();
		map5.put("number", "1544369645(小日本)");
		map5.put("statue", "时长:12分钟");
		map5.put("time", "15:15");
		map5.put("info", "张三");
		items.add(map5);
		
		Map map6 = new HashMap();
		map6.put("number", "52376344234(未知归属地)");
		map6.put("statue", "时长:12分钟");
		map6.put("time", "12:55");
		map6.put("info", "张三");
		items.add(map6);
		
		Map map7 = new HashMap();
		map7.put("number", "5678445867(福建)");
		map7.put("statue", "时长:12分钟");
		map7.put("time", "19:45");
		map7.put("info", "张三");
		items.add(map7);
		
		Map map8 = new HashMap();
		map8.put("number", "858745446386786(杭州)");
		map8.put("statue", "时长:12分钟");
		map8.put("time", "10:35");
		map8.put("info", "张三");
		items.add(map8);
		
		// The from-keys and to-ids pair by position: statue goes to text1 and time to text2. The
		// list is set once and not changed later.
		list.setAdapter(new SimpleAdapter(this, items, R.layout.simple_list_item_2, new String[] { "statue", "time" }, new int[] { R.id.text1,R.id.text2 }));
		View footView = findViewById(R.id.foot);
		Button btn1 = (Button)footView.findViewById(R.id.foot_btn_1);
		btn1.setText(R.string.call_top);
		btn1.setOnClickListener(this);
		Button btn2 = (Button)footView.findViewById(R.id.foot_btn_2);
		// Hiding button 2 and showing the divider and button 3 override the footer layout's
		// defaults for this screen.
		btn2.setVisibility(View.GONE);
		footView.findViewById(R.id.divline).setVisibility(View.VISIBLE);
		Button btn3 = (Button)footView.findViewById(R.id.foot_btn_3);
		btn3.setVisibility(View.VISIBLE);
		btn3.setText(R.string.del_historys);
		btn3.setOnClickListener(this);
		Button btn4 = (Button)footView.findViewById(R.id.foot_btn_4);
		btn4.setText(R.string.sms_botton);
		btn4.setOnClickListener(this);	
		
	}
	
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	public void onClick(View v) {
		
		// Only foot_btn_4 has a case here; it opens SendMsgActivity with no extras.
		switch (v.getId()) {
			case R.id.foot_btn_4:
				Intent intent = new Intent();
				intent.setClass(this, SendMsgActivity.class);
				startActivity(intent);
				break;
		}
	}

	
}
