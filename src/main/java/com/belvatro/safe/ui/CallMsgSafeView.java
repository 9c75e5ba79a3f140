/*
 * Lists five call and message filter screens and opens the one tapped: blocked numbers, blocked
 * areas, SMS keywords, allowed numbers and allowed areas. Each entry is a map of icon and text
 * that SimpleAdapter binds into img_text_item. onListItemClick depends on the order in which the
 * entries are added.
 */
package com.belvatro.safe.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belvatro.safe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallMsgSafeView extends ListActivity {
	/**
	 * These keys are shared between the item maps and the SimpleAdapter "from" array, which binds
	 * them in that order to img_pre and text.
	 */
	private static String imageKey = "img_pre";
	private static String textKey = "text";
	/**
	 * The list is filled once in onCreate, and the index of each map is the position that
	 * onListItemClick switches on.
	 */
	List items = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化并加载资源(5个item)
		Map map = new HashMap();
		// 黑名单列表
		map.put(imageKey, R.drawable.block_user);
		map.put(textKey, getString(R.string.blacklist_tab_title_tel));
		items.add(map);

		// 归属地黑名单
		map = new HashMap();
		map.put(imageKey, R.drawable.ic_comm_blarea);
		map.put(textKey, getString(R.string.blacklist_tab_title_area));
		items.add(map);

		// 短信关键字管理
		map = new HashMap();
		map.put(imageKey, R.drawable.ic_comm_word);
		map.put(textKey, getString(R.string.blacklist_tab_title_sms));
		items.add(map);

		// 白名单列表
		map = new HashMap();
		map.put(imageKey, R.drawable.allow_user);
		map.put(textKey, getString(R.string.whitelist_tab_title_tel));
		items.add(map);

		// 归属地白名单
		map = new HashMap();
		map.put(imageKey, R.drawable.ic_comm_wlarea);
		map.put(textKey, getString(R.string.whitelist_tab_title_area));
		items.add(map);
		// item标题和图标的融合
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, items,
				R.layout.img_text_item, new String[] { imageKey, textKey },
				new int[] { R.id.img_pre, R.id.text });
		setListAdapter(listItemAdapter);
		setSelection(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The number and area screens serve both lists, and the "white" extra picks one: false for
		// blocked, true for allowed. WordList gets no extra. Positions outside 0 to 4 do nothing.
		switch (position) {
		case 0: {
			// 黑名单电话
			final Intent intent = new Intent();
			intent.putExtra("white", false);
			intent.setClassName(CallMsgSafeView.this, CodeList.class.getName());
			startActivity(intent);
			break;
		}
		case 1:// 黑名单归属地
		{
			Intent intent = new Intent();
			intent.putExtra("white", false);
			intent.setClassName(this, AreaList.class.getName());
			startActivity(intent);
			break;
		}
		case 2: {
			Intent intent = new Intent();
			intent.setClassName(this, WordList.class.getName());
			startActivity(intent);
			break;
		}
		case 3:// 白名单电话
		{
			Intent intent = new Intent();
			intent.putExtra("white", true);
			intent.setClassName(this, CodeList.class.getName());
			startActivity(intent);
			break;
		}
		case 4:// 白名单归属地
		{
			Intent intent = new Intent();
			intent.putExtra("white", true);
			intent.setClassName(this, AreaList.class.getName());
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
