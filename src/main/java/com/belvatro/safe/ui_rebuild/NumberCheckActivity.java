package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.BlacklistPage;
import unnamed.RecordPage;
import unnamed.TabAdapter;

public class NumberCheckActivity extends Activity {
	private FrameLayout contentFrame;
	/**
	 * Keyed by the layout id as a string. Each layout is inflated once, and the same View is
	 * reused on every later tab switch.
	 */
	HashMap viewCache = new HashMap();

	LayoutInflater inflater;
	public BlacklistPage blacklistPage;// 拦截名单页
	public RecordPage recordPage;
	public TabAdapter tabController;
	private int tabIndex = 0;

	/**
	 * Replaces the frame's only child with the cached view for resId. removeAllViews must come
	 * first, because a View already attached to a parent cannot be added again.
	 */
	private void showView(int resId) {
		if (inflater == null) {
			inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
		}
		View view = (View) this.viewCache.get("" + resId);
		if (view == null) {
			view = inflater.inflate(resId, null);
			this.viewCache.put("" + resId, view);
		}
		if (contentFrame == null)
			contentFrame = (FrameLayout) this
					.findViewById(R.id.numbercheck_content);
		contentFrame.removeAllViews();
		contentFrame.addView(view);
	}

	public int getTabIndex() {
		return tabIndex;
	}

	/**
	 * Index 0 shows the blacklist page and 1 shows the record page. Any other value only stores
	 * the index and informs the tab controller. Each page is created on its first showing and
	 * refreshed after that.
	 */
	public void setTabIndex(int id) {
		tabIndex = id;
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		if (tabIndex == 0) {
			showView(R.layout.blacklistpage);
			if (blacklistPage == null) {
				blacklistPage = new BlacklistPage(this);
			} else {
				blacklistPage.refresh();
			}
		} else if (tabIndex == 1) {
			showView(R.layout.recordpage);
			if (recordPage == null) {
				recordPage = new RecordPage(this);
			} else {
				recordPage.refresh();
			}
		}

		if (tabController != null)
			tabController.selectTab(id);
	}

	MyTitleView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setContentView(R.layout.numbercheckactivity);

		/** 标题 */
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.numbercheck_title);

		String[] arrayOfString = new String[2];
		arrayOfString[0] = getString(R.string.blacklist_caption);
		arrayOfString[1] = getString(R.string.calllog_tab);
		tabController = new TabAdapter(this, arrayOfString);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.blacklistPage != null)
			this.blacklistPage.release();
		if (this.recordPage != null)
			this.recordPage.release();
		ActivityTracker.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applying the current tab on every resume is what refreshes its page when the user
		// returns. On the first resume it also creates the page.
		setTabIndex(this.tabIndex);
	}

}
