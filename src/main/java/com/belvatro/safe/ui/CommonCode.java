/*
 * List screen showing up to six contact groups from ContactResolver, each row labeled with the
 * group name and member count and given a fixed icon by its position. Tapping a row starts
 * EmptyFrame with the row position as "index" and a type of 1.
 */
package com.belvatro.safe.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belvatro.safe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ContactGroup;
import unnamed.ContactResolver;

public class CommonCode  extends ListActivity {
	private MyTitleView titleView;
	private List items;
	
	/**
	 * Each row is added only when the list is long enough for it, so rows follow group order with
	 * no gaps. Groups past the sixth are not shown, and an empty list gives no rows. A group named
	 * A with 3 members becomes "A(3)".
	 */
	private List buildItems(){
		List items = new ArrayList();
		
		ArrayList list = ContactResolver.get(this).list();
		if(list.size() > 0){
			Map<String, Object> map = new HashMap<String, Object>();
			// Icons belong to positions, not to groups, so a change in the resolver's order
			// changes which icon a group shows.
			map.put("info", ((ContactGroup)list.get(0)).name+"("+((ContactGroup)list.get(0)).members.size()+")");
			map.put("img", R.drawable.shenghuo);
			items.add(map);
		}
		
		if(list.size() > 1){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("info", ((ContactGroup)list.get(1)).name+"("+((ContactGroup)list.get(1)).members.size()+")");
			map.put("img", R.drawable.yinhang);
			items.add(map);
		}
		
		if(list.size() > 2){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("info", ((ContactGroup)list.get(2)).name+"("+((ContactGroup)list.get(2)).members.size()+")");
			map.put("img", R.drawable.yunyingshang);
			items.add(map);
		}
		
		if(list.size() > 3){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("info", ((ContactGroup)list.get(3)).name+"("+((ContactGroup)list.get(3)).members.size()+")");
			map.put("img", R.drawable.kuaidi);
			items.add(map);
		}
		
		if(list.size() > 4){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("info", ((ContactGroup)list.get(4)).name+"("+((ContactGroup)list.get(4)).members.size()+")");
			map.put("img", R.drawable.tousuzixun);
			items.add(map);
		}
		
		if(list.size() > 5){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("info", ((ContactGroup)list.get(5)).name+"("+((ContactGroup)list.get(5)).members.size()+")");
			map.put("img", R.drawable.hangkong);
			items.add(map);
		}
		
		return items;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.backup_list_main);
		
		titleView = (MyTitleView) findViewById(R.id.common_title);
		// The shared backup_list_main layout carries a title view that this screen hides.
		titleView.setVisibility(View.GONE);
		
		items = buildItems();
		setListAdapter(new SimpleAdapter(this, items,
                R.layout.common_code_item_s,                              // Pointer to layout for row
                new String[] {"img","info"},   // Array of Hashmap keys
                new int[] {R.id.img_pre, R.id.text}));         // View ID for each key
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent();
		// The position equals the group index because buildItems adds rows without gaps.
		intent.putExtra("index", position);
		intent.putExtra("type", 1);
		intent.setClass(this, EmptyFrame.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
