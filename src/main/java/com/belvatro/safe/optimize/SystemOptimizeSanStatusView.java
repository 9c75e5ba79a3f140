/*
 * Status strip for the optimize screen, showing a loading spinner and one status line whose layout
 * depends on a type code. onFinishInflate binds the child views, so updateStatus and setStatusText
 * only work once the layout has been inflated. Type 10 shows the spinner, left-aligns the text and
 * sends it through a 100 ms throttle. Types 12 and 16 hide the spinner and center the text, which
 * is shown without throttling.
 */
package com.belvatro.safe.optimize;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

public class SystemOptimizeSanStatusView extends RelativeLayout {

	private ProgressBar loadingBar;
	private TextView statusText;
	private ProgressBar secondaryProgressBar;

	public ProgressBar getSecondaryProgressBar() {
		return secondaryProgressBar;
	}

	public SystemOptimizeSanStatusView(Context context) {
		super(context);
	}

	public SystemOptimizeSanStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Any type code other than 10, 12 or 16 leaves the view unchanged.
	 */
	public void updateStatus(int type, String statusString) {
		switch (type) {
		case 10:
			loadingBar.setVisibility(View.VISIBLE);
			statusText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			showThrottledStatus(statusString);
			break;
		case 12:
			loadingBar.setVisibility(View.GONE);
			statusText.setGravity(Gravity.CENTER);
			setStatusText(statusString);
			break;
		case 16:
			loadingBar.setVisibility(View.GONE);
			statusText.setGravity(Gravity.CENTER);
			setStatusText(statusString);
			break;
		default:
			break;
		}
	}

	/**
	 * Null or empty text keeps the text that is already displayed.
	 */
	public void setStatusText(String text) {
		if (!TextUtils.isEmpty(text)) {
			statusText.setText(text);
		}
	}
	
	/**
	 * Starts at 0, so the first throttled call always passes.
	 */
	private long lastUpdateTime ;

	public void showThrottledStatus(String title) {
		long now = System.currentTimeMillis();
		// Calls within 100 ms of the last accepted one are dropped, not queued. For example, after
		// an update accepted at t=0, a call at t=50 is ignored and a call at t=120 is shown.
		if (now - lastUpdateTime > 100) {
			// The incoming title is appended to a fixed prefix string from resources.
			setStatusText(getResources().getString(R.string.optimize_text_is_optimizing_cache) + title);
			lastUpdateTime = now;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		secondaryProgressBar = (ProgressBar) findViewById(R.id.scan_progressBar_secondary);
		statusText = (TextView) findViewById(R.id.tv_optimize_status);
	}

}
