/*
 * Shows the software manager screen: a title bar with sort and OK buttons, a sort label, and a
 * SortHelper that does the list work. refreshSortOrder creates the helper on the first call and
 * refreshes it afterwards. onResume refreshes the helper, onPause pauses it, and onDestroy
 * destroys it and dismisses any open sort popup. Listener classes reach private members through
 * the static accessors, and can open the sort popup through openSortPopup, which inflates the
 * options and binds a listener to each one.
 */
package com.belvatro.safe.sorftware;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.SortHelper;
import unnamed.SortUiHandler;
import unnamed.TitleLeftListener;
import unnamed.TitleRightListener;
import unnamed.SortNameListener;
import unnamed.SortSizeListener;
import unnamed.SortCountListener;
import unnamed.SortDateListener;
import unnamed.SortInstallListener;
import unnamed.SortDefaultListener;
import unnamed.DensityUtil;
import unnamed.ActivityRegistry;
import unnamed.DebugLog;
import unnamed.StatUtil;

public class SoftWareMangerActivity extends AbstractActivity {

	private SortHelper sortHelper;
	/**
	 * Built with this activity; exposed through getUiHandler.
	 */
	private Handler uiHandler = new SortUiHandler(this);
	public MyTitleView titleView;
	public PackageManager packageManager;
	private TextView sortLabel;
	/**
	 * Replaced on every showSortPopup call, so onDestroy can only dismiss the most recent popup.
	 */
	public PopupWindow sortPopup;

	/**
	 * Accessors let outside listener and handler classes reach private fields and showSortPopup.
	 */
	public static SortHelper getSortHelper(SoftWareMangerActivity activity) {
		return activity.sortHelper;
	}

	public static void openSortPopup(SoftWareMangerActivity activity, View anchor) {
		activity.showSortPopup(anchor);
	}

	public static Handler getUiHandler(SoftWareMangerActivity activity) {
		return activity.uiHandler;
	}

	public static TextView getSortLabel(SoftWareMangerActivity activity) {
		return activity.sortLabel;
	}

	private void showSortPopup(View anchor) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获取LayoutInflater实例
		// With a null root, the attachToRoot argument has no effect.
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.software_sort, null, true);
		sortPopup = new PopupWindow(layout,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// PopupWindow needs a background to dismiss on outside touches and the back key; the last
		// constructor argument makes it focusable.
		sortPopup.setBackgroundDrawable(new BitmapDrawable());
		// Shifts the popup up and to the left of the anchor by amounts given in dp and converted
		// to pixels.
		sortPopup.showAsDropDown(anchor,
				DensityUtil.dipToPx(this, -10.0F),
				DensityUtil.dipToPx(this, -6.0F));
		sortPopup.update();
		// Options are bound after the popup is shown, on the same inflated layout.
		bindSortOptions(layout);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.info("speed", "onCreate s");
		StatUtil.onEvent(this, "sc");
		ActivityRegistry.add(this);

		setContentView(R.layout.software_main);

		// 标题
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.manager_soft);
		titleView.setButton(2, R.drawable.top_sort, new TitleLeftListener(this));
		titleView.setButton(1, R.drawable.top_ok, new TitleRightListener(this));
		sortLabel = (TextView) findViewById(R.id.sort_label);
		sortLabel.setVisibility(View.VISIBLE);

		packageManager = getPackageManager();
		// Needs titleView and sortLabel to be assigned first, since it uses both.
		refreshSortOrder();
		DebugLog.info("speed", "onCreate e");
	}

	public void refreshSortOrder() {
		titleView.setStatusVisibility(View.VISIBLE);
		titleView.setExtraVisibility(View.VISIBLE);
		// 0 is the value of View.VISIBLE.
		titleView.setButtonVisibility(1, 0);
		titleView.setButtonIcon(2, R.drawable.sort);

		// Only the first call creates the helper and sets the default label; because onResume also
		// refreshes, the helper is refreshed right after its creation in onCreate.
		if (sortHelper == null) {
			sortHelper = new SortHelper(this);
			sortLabel.setText("排序方式:默认");
		} else {
			sortHelper.refresh();
		}
	}

	/**
	 * 排序选项
	 */
	public void bindSortOptions(ViewGroup layout) {
		LinearLayout sort_by_name = (LinearLayout) layout.findViewById(R.id.sort_by_name);
		sort_by_name.setOnClickListener(new SortNameListener(this));

		LinearLayout sort_by_size = (LinearLayout) layout.findViewById(R.id.sort_by_size);
		sort_by_size.setOnClickListener(new SortSizeListener(this));
		LinearLayout sort_by_count = (LinearLayout) layout.findViewById(R.id.sort_by_count);
		sort_by_count.setOnClickListener(new SortCountListener(this));
		LinearLayout sort_by_date = (LinearLayout) layout.findViewById(R.id.sort_by_date);
		sort_by_date.setOnClickListener(new SortDateListener(this));
		LinearLayout sort_by_install = (LinearLayout) layout.findViewById(R.id.sort_by_install);
		TextView textView = (TextView) sort_by_install.findViewById(R.id.sort_by_install_tv);
		// When the helper's flag is set, the install option's text is replaced; otherwise the text
		// from the layout stays.
		if (sortHelper.byInstallTime) {
			textView.setText("安装时间");
		}
		sort_by_install.setOnClickListener(new SortInstallListener(this));
		LinearLayout sort_by_default = (LinearLayout) layout.findViewById(R.id.sort_by_default);
		sort_by_default.setOnClickListener(new SortDefaultListener(this));
	}

	protected void onDestroy() {
		super.onDestroy();		
		// A popup that is still showing is dismissed so its window does not outlive the activity.
		if (sortPopup != null && sortPopup.isShowing()) {
			sortPopup.dismiss();
		}
		if (null != sortHelper) {
			sortHelper.destroy();
			// Nulling the field makes the checks in onPause and onResume skip the helper.
			sortHelper = null;
		}

		ActivityRegistry.remove(this);
	}

	protected void onPause() {
		super.onPause();
		if (null != sortHelper) {
			sortHelper.pause();
		}
	}

	protected void onResume() {
		super.onResume();
		if (null != sortHelper) {
			sortHelper.refresh();
		}
	}

	 
}
