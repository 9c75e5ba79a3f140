/*
 * Shows three list tabs in a fixed order (blacklist, whitelist, unknown calls) under a title bar
 * that has an edit mode. The page-change listener records the visible tab through setCurrentIndex,
 * and edit actions work on the page at that index. Leaving edit mode, by back key or after a
 * delete, turns off the edit bar, shows the tab strip again and reloads the current page.
 */
package com.belvatro.safe.harassfilter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.fragment.BaseFragmentActivity;
import com.belvatro.safe.view.TitleActionBar;

import unnamed.ActionClickListener;
import unnamed.BlacklistPage;
import unnamed.ListBackClickListener;
import unnamed.ListPage;
import unnamed.ListPageCallback;
import unnamed.ListPageListener;
import unnamed.PageChangeListener;
import unnamed.UnknownCallPage;
import unnamed.WhitelistPage;

public class BlackWhiteListActivity extends BaseFragmentActivity
{
	private TitleActionBar	titleBar;

	/**
	 * The page shown: the first until the page listener reports another (it reports changes
	 * only).
	 */
	private int currentIndex = 0;

	/**
	 * Created in onCreate and exposed through getListener.
	 */
	private ListPageListener listener;
	
	/**
	 * Returns the index it stored, so a caller can use the assignment as a value.
	 */
	public static int setCurrentIndex(BlackWhiteListActivity activity, int index) {
		activity.currentIndex = index;
		return index;
	}
	
	public static void exitEditMode(BlackWhiteListActivity activity) {
		activity.reloadCurrentPage();
	}
	
	public static TitleActionBar getTitleBar(BlackWhiteListActivity activity) {
		return activity.titleBar;
	}
	
	/**
	 * Turns off the edit bar, shows the tab strip and reloads the list at currentIndex so it shows
	 * the current entries.
	 */
	private void reloadCurrentPage(){
		//hide edit bar
		titleBar.setEditMode(false);
		this.setTabWidgetVisibility(View.VISIBLE);
		ListPage listPage = (ListPage)fragmentList.get(currentIndex);
		if (listPage != null) {
			listPage.reload();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new TitleActionBar(this);
		titleBar.setTitle(R.string.black_white_list);
		titleBar.setConfirmListener(new ListBackClickListener(this));
		listener = new ListPageCallback(this);
		titleBar.setEditButton(TitleActionBar.TYPE_RIGHT, R.drawable.more_action_icon,
				new ActionClickListener(this));
		// Insertion order fixes the indexes: 0 blacklist, 1 whitelist, 2 unknown calls, which
		// currentIndex uses.
		ListPage listPage = new BlacklistPage();
		listPage.setTitle(getString(R.string.harass_blacklist));
		fragmentList.add(listPage);
		listPage = new WhitelistPage();
		listPage.setTitle(getString(R.string.harass_whitelist));
		fragmentList.add(listPage);
		listPage = new UnknownCallPage();
		listPage.setTitle(getString(R.string.harass_unknown));
		fragmentList.add(listPage);
		tabHelper.setPages(fragmentList);
		tabHelper.setTabChangeListener(new PageChangeListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return R.layout.white_black_view;
	}

	public ListPageListener getListener() {
		return listener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In edit mode, back is consumed to leave edit mode instead of closing the activity;
			// otherwise the default handling runs.
			if (titleBar.isEditMode()) {
				reloadCurrentPage();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/** The edit bar's action button (ActionClickListener): deletes the checked entries, leaves edit mode. */
	public static void deleteSelectedFor(BlackWhiteListActivity activity) {
		((ListPage) activity.fragmentList.get(activity.currentIndex)).deleteSelected();
		activity.reloadCurrentPage();
	}
}
