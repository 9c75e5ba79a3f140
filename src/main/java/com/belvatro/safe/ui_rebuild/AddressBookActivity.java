/*
 * Shows one of two content layouts inside a content frame, chosen by an integer mode: mode 0 shows
 * the home page layout, mode 1 the second page layout. setMode drives the switch: it sets the icon
 * and the title view, creates the page object for that mode if it is missing, and passes the mode
 * on to the content helper. onResume reapplies the current mode, so the layout is restored each
 * time the activity returns to the front. Inflated content views are cached by layout id, so
 * repeated switches reuse the same view.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvatro.safe.R;

import java.util.HashMap;

import unnamed.ActivityTracker;
import unnamed.ContentHelper;
import unnamed.HomePage;
import unnamed.SecondPage;
import unnamed.TitleActionListener;

// 按模式在主页面与二级页面之间切换
public class AddressBookActivity extends Activity {

	MyTitleView titleView;
	private FrameLayout contentFrame;
	private ImageView iconView;
	public ContentHelper contentHelper;
	public LayoutInflater inflater;
	/**
	 * Keys are the layout id turned into a string; values are the content views already detached
	 * from their inflated parents.
	 */
	HashMap viewCache = new HashMap();
	private HomePage homePage;
	private SecondPage secondPage;
	private int mode = 0;
	private boolean enabled = false;

	// 取出布局中的内容视图并缓存，再放入内容框
	private void showLayout(int layoutId) {
		if (inflater == null) {
			inflater = (LayoutInflater) getSystemService("layout_inflater");
		}
		View view = (View) viewCache.get("" + layoutId);
		if (view == null) {
			ViewGroup group = (ViewGroup) inflater.inflate(layoutId, null);
			// The content child is taken out of its inflated parent with removeAllViews so it can
			// be added to contentFrame, because a view that still has a parent cannot be added
			// elsewhere.
			view = group.findViewById(R.id.content);
			group.removeAllViews();
			viewCache.put("" + layoutId, view);
		}
		if (this.contentFrame == null)
			this.contentFrame = ((FrameLayout) findViewById(R.id.ContentFrame));
		// Clearing first keeps only one page's view in the frame at a time.
		this.contentFrame.removeAllViews();
		this.contentFrame.addView(view);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int newMode) {
		this.mode = newMode;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		if (this.mode == 0) {
			showLayout(R.layout.home_page);
			this.iconView.setVisibility(View.VISIBLE);
			this.iconView.setImageResource(R.drawable.ic7);
			this.titleView.setTitle(R.string.addressbook_title);
			// Each page object is made once per activity and kept across later mode switches.
			if (this.homePage == null) {
				this.homePage = new HomePage(this);
			}
		} else if ((this.mode == 1)) {
			showLayout(R.layout.second_page);

			this.iconView.setVisibility(View.VISIBLE);
			this.iconView.setImageResource(R.drawable.icon_n);
			this.titleView.setTitle(R.string.contact_pname);
			if (this.secondPage == null) {
				this.secondPage = new SecondPage(this);
			}

		}
		if (this.contentHelper != null) {
			this.contentHelper.setMode(newMode);
		}
	}

	public void setEnabled(boolean enabled) {
		// The flag goes to the home page, and a copy is kept for isEnabled.
		this.homePage.setEnabled(enabled);
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so the tracker holds the activity only while
		// it exists.
		ActivityTracker.add(this);
		this.setContentView(R.layout.addressbook);
		this.titleView = new MyTitleView(this);
		this.titleView.setTitle(R.string.addressbook_title);
		this.titleView.setButton(1, R.drawable.ic7, new TitleActionListener(this));
		this.iconView = (ImageView) findViewById(R.id.addressbook_icon);
		this.contentHelper = new ContentHelper(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	protected void onResume() {
		super.onResume();
		// mode starts at 0, so the first resume shows the home page; a later resume reapplies
		// whichever mode was last set.
		setMode(mode);
	}

}
