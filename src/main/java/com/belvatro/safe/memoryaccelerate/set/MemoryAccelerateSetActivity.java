/*
 * Settings screen for memory acceleration with three rows: the white list, which opens
 * WhiteListActivity; auto-start, which is hidden; and an auto-accelerate toggle tied to the
 * accessibility service. initViews tags the rows 1 to 3 and onClick dispatches on the tag. The
 * toggle row instead uses its own AccelerateClickListener. refreshAccelerate recomputes that row
 * on every resume from the service status, the awaitingAccessibility flag and the saved
 * preference.
 */
package com.belvatro.safe.memoryaccelerate.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.autostart.AutoStartActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.SetActivity;
import com.belvatro.sdks.accessibility.AccessibiltyManager;

import unnamed.AccelerateBackListener;
import unnamed.AccelerateClickListener;
import unnamed.AppPrefs;
import unnamed.AppState;
import unnamed.SetHandler;
import unnamed.StatisticsReporter;
import unnamed.ToastUtil;

public class MemoryAccelerateSetActivity extends  SetActivity  {

	private MyTitleView titleView;

	private View whiteListItem, autoStartItem, accelerateItem;
	private CheckBox accelerateCheck;


	/**
	 * Set from outside through setAwaiting. refreshAccelerate clears it the first time it finds
	 * the service enabled.
	 */
	private boolean awaitingAccessibility = false;
	/**
	 * Read once in initViews; it only decides whether the toggle row is shown.
	 */
	private boolean isAutoStartFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memoryaccelerate_set);
		initViews();

	}

	/**
	 * A field initialiser, so the handler exists before onCreate even though it is declared after
	 * it.
	 */
	private Handler handler = new SetHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		refreshAccelerate();
	}

	void initViews() {

		titleView = (MyTitleView) findViewById(R.id.optimize_myTitleView_appool);
		titleView.setHighlighted(new AccelerateBackListener(this), false);
		titleView.setTitleResource(R.string.memory_acc_set);

		whiteListItem = findViewById(R.id.auto_book_set_white_list).findViewById(R.id.item_txt);
		bindItemText(whiteListItem, R.string.white_list_set, null);
		whiteListItem.setBackgroundResource(R.drawable.container_bottom_bar);
		whiteListItem.setOnClickListener(this);

		autoStartItem = findViewById(R.id.auto_book_set_time).findViewById(R.id.item_txt);
		bindItemText(autoStartItem, R.string.memory_autostart_set, null);
		
		autoStartItem.setBackgroundResource(R.drawable.container_mid_bar);
		autoStartItem.setOnClickListener(this);

		// The row is hidden, yet it keeps tag 2 and its click route to AutoStartActivity.
		autoStartItem.setVisibility(View.GONE);

		accelerateItem = findViewById(R.id.auto_book_set_sign).findViewById(R.id.item_txt);
		bindItemWithSummaryText(false, accelerateItem, R.string.optimiz_athb_echo_notice,
				null, true);
		accelerateItem.setBackgroundResource(R.drawable.container_bottom_bar);
		accelerateItem.setOnClickListener(this);

		whiteListItem.setTag(1);
		autoStartItem.setTag(2);
		accelerateItem.setTag(3);

		accelerateCheck = (CheckBox) accelerateItem.findViewById(R.id.checkbox);
		// The checkbox takes no taps, so touches reach the row and the box only shows the value.
		accelerateCheck.setClickable(false);
		accelerateItem.setClickable(true);

		// Replaces the listener set on this row earlier, so onClick never gets this row, and tag 3
		// has no case there.
		accelerateItem.setOnClickListener(new AccelerateClickListener(this));


		isAutoStartFinished = AppPrefs.isAutoStartFinished(this);
		// Shown only with accessibility support and auto-start not finished. refreshAccelerate
		// still runs on every resume whenever support exists, even when the row is hidden.
		if (AppState.isAccessibilitySupported() && !isAutoStartFinished) {
			accelerateItem.setVisibility(View.VISIBLE);
			refreshAccelerate();
		} else {
			accelerateItem.setVisibility(View.GONE);
		}

	}

	/**
	 * Three outcomes: the service off passes false; the service on while awaiting turns the
	 * preference on and passes true; otherwise the preference value is passed. Example: returning
	 * with the service just enabled and awaiting true sets the preference, shows true and clears
	 * the flag, so later resumes read the preference.
	 */
	private void refreshAccelerate() {
		if (AppState.isAccessibilitySupported()) {
			if (!AccessibiltyManager.getAccessibiltyManager(getApplicationContext()).getServicesStatus()) {
				bindItemWithSummaryText(false, accelerateItem, R.string.optimiz_athb_echo_notice, null,
						false);
			} else if (awaitingAccessibility) {
				awaitingAccessibility = false;
				if (!AppPrefs.isAutoAccelerateEnabled(this)) {
					AppPrefs.setAutoAccelerateEnabled(this, true);
				}
				bindItemWithSummaryText(false, accelerateItem, R.string.optimiz_athb_echo_notice, null,
						true);
			} else {
				bindItemWithSummaryText(false, accelerateItem, R.string.optimiz_athb_echo_notice, null,
						AppPrefs.isAutoAccelerateEnabled(this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A missing or non-Integer tag throws inside the try and leaves tag at -1, so the click does
		// nothing.
		int tag = -1;
		try {
			tag = ((Integer) v.getTag()).intValue();
		} catch (Exception e) {

		}
		switch (tag) {

			case 1:
				ToastUtil.startActivity(this, new Intent(this, WhiteListActivity.class));
				break;
			case 2:
				StatisticsReporter.onEvent(this, "sjjs_9");
				ToastUtil.startActivity(this, new Intent(this, AutoStartActivity.class));
				break;
			default:
				break;
		}

	}

	@Override
	public void onBackPressed() {
		// It is set before finish() so the caller receives it.
		setResult(RESULT_OK);
		finish();

		super.onBackPressed();
	}

	public static void refreshFrom(MemoryAccelerateSetActivity mfSetActivity) {

		mfSetActivity.refreshAccelerate();

	}

	/**
	 * Returns its argument so the assignment can be used inside an expression.
	 */
	public static boolean setAwaiting(MemoryAccelerateSetActivity mfSetActivity, boolean awaitingAccessibility) {

		mfSetActivity.awaitingAccessibility = awaitingAccessibility;
		return awaitingAccessibility;

	}

}
