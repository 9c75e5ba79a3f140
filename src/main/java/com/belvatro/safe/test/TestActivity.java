/*
 * Test screen showing a drag-and-drop menu grid backed by the shared lists MenuData.items and
 * MenuData.moreItems. TyuGridView calls back into setItemState to restyle a touched cell. It calls
 * swapItems when a drag ends, which exchanges an entry between the grid list and the extra list
 * and then refreshes both views. layoutHelper is rebuilt in every onResume, so swapItems relies on
 * onResume having run.
 */
package com.belvatro.safe.test;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.ActivityTracker;
import unnamed.AppPreferences;
import unnamed.DragListener;
import unnamed.ItemHolder;
import unnamed.LayoutHelper;
import unnamed.MenuData;
import unnamed.MenuEntry;
import unnamed.MenuGridAdapter;

public class TestActivity extends Activity {
	public static boolean editMode = true;
	TyuGridView gridView;
	private MyTitleView titleView;
	public MenuGridAdapter adapter;
	private DragListener dragListener;
	private LayoutHelper layoutHelper;

	/**
	 * Returns the index of the first visible child of the helper layout whose on-screen rectangle
	 * contains the raw screen point, or -1 if none does. Hidden children are skipped but still
	 * count toward the index.
	 */
	private int findChildIndexAt(int x, int y) {
		View childView;
		ViewGroup layout;
		int index;
		int totalCount;

		layout = layoutHelper.getLayout();
		totalCount = layout.getChildCount();
		for (index = 0; index < totalCount; index++) {
			childView = layout.getChildAt(index);
			if (childView.getVisibility() == View.VISIBLE) {
				Rect childRect = new Rect();
				childView.getGlobalVisibleRect(childRect);
				if (childRect.contains(x, y)) {
					return index;
				}
			}
		}
		return -1;
	}

	public int swapItems(int x, int y, int position) {
		int originPosition = -1;
		try {
			originPosition = findChildIndexAt(x, y);
			// Index 3 of the extra layout is never swapped. The grid entry at position moves into
			// moreItems, and the extra entry moves into items. The hit index, or -1, is returned
			// whether or not the swap happened.
			if (originPosition >= 0 && originPosition != 3) {
				MenuEntry item0 = null;
				MenuEntry item1 = null;
				item0 = (MenuEntry) MenuData.moreItems
						.get(originPosition);
				item1 = (MenuEntry) MenuData.items
						.get(position);

				MenuData.items.set(position, item0);
				adapter.notifyDataSetChanged();
				MenuData.moreItems.set(originPosition, item1);
				layoutHelper.refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return originPosition;
	}

	/**
	 * The holder's stored position selects the item, and the new state is saved on it. state is
	 * also used as an index into item.icons, so it must lie within that array. State 1 picks one
	 * background colour and any other state picks the second. Views with no ItemHolder tag are
	 * ignored.
	 */
	public void setItemState(View view, int state) {
		ItemHolder holder = (ItemHolder) view.getTag();

		if (holder != null) {
			MenuEntry item = (MenuEntry) MenuData.items.get(holder.position);

			item.state = state;
			if (item.name.equals("隐私中心")) {
				holder.label.setText(AppPreferences.getPrivacyCenterName(this));
			} else {
				holder.label.setText(item.name);
			}
			if (item.state == 1) {
				holder.label.setBackgroundColor(getResources().getColor(2131296342));
			} else {
				holder.label.setBackgroundColor(getResources().getColor(2131296343));
			}
			holder.icon.setImageResource(item.icons[item.state]);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_code_form);
		ActivityTracker.add(this);
		gridView = (TyuGridView) findViewById(2131231771);
		gridView.setActivity(this);
		// The shared menu lists are loaded only when empty, so edits made earlier in the process
		// are kept.
		if (MenuData.items.size() <= 0) {
			MenuData.load(this);
		}
		titleView=new MyTitleView(this);
		titleView.setTitle(2131428491);
		adapter = new MenuGridAdapter(this, this);
		gridView.setAdapter(adapter);
		dragListener = new DragListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			layoutHelper = new LayoutHelper(this, (ViewGroup) findViewById(2131231772));
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

}
