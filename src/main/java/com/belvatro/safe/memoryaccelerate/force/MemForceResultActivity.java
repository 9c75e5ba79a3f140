/*
 * Shows the outcome of a one-tap acceleration: a cleared count, a saved time and a cleared
 * percentage, all read from the launching intent in onCreate. showResult binds these texts, builds
 * the title bar with back and gear listeners, measures the screen height and hides the action,
 * left and bottom layouts. onResume sets the background and, once per instance, posts message 1 to
 * ResultHandler one second later. startArrowAnimation slides the arrow using the stored height and
 * hands the animation's events to ResultArrowAnimationListener.
 */
package com.belvatro.safe.memoryaccelerate.force;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.ResultHandler;
import unnamed.ResultTitleBackListener;
import unnamed.ResultTitleButtonListener;
import unnamed.ResultActionClickListener;
import unnamed.ResultArrowAnimationListener;

/**
 * 一键加速，加速成功
 * 
 */
public class MemForceResultActivity extends AbstractActivity
{
	private ImageView arrowImage;
	private LinearLayout bottomLayout;
	/**
	 * Starts empty but onCreate replaces it with the ClearedPer extra before showResult reads it.
	 */
	private String clearedPercent = "";
	private float screenHeight;
	private MyTitleView titleView;
	private TextView countText;
	private TextView timeText;
	private TextView percentText;
	private LinearLayout actionLayout;
	private LinearLayout leftLayout;
	private LinearLayout backgroundLayout;
	/**
	 * Makes onResume post the delayed message only once per instance; onCreate and onDestroy reset
	 * it to false.
	 */
	private boolean messageSent = false;
	private Handler handler = new ResultHandler(this);

	public static LinearLayout getActionLayout(
			MemForceResultActivity activity)
	{
		return activity.actionLayout;
	}

	/**
	 * Finds and fills the result views; onCreate calls it only after setContentView, since every
	 * lookup here depends on that layout.
	 */
	private void showResult(int clearedCount, String savedTime)
	{
		countText = (TextView) findViewById(R.id.result1);
		timeText = (TextView) findViewById(R.id.result);
		countText.setVisibility(View.VISIBLE);
		countText.setText(getString(R.string.clear_stop,
				Integer.valueOf(clearedCount)));
		timeText.setText((new StringBuilder(getString(R.string.time_up)))
				.append(savedTime).toString());
		titleView = new MyTitleView(this);
		titleView.setTitleText(R.string.mem_acc_result);
		titleView.setTitleBackgroundColor(Color.rgb(41, 171, 254));
		titleView.setIconResource(R.drawable.ic_gear_white);
		titleView.setButtonBackground(R.drawable.back_reverse);
		titleView.setOnBackClickListener(new ResultTitleBackListener(this));
		titleView.addRightButton(1, R.drawable.ic_auto_clean_gear,
				R.drawable.back_reverse, new ResultTitleButtonListener(this));
		actionLayout = (LinearLayout) findViewById(R.id.Linearlayout_bt);
		actionLayout.setOnClickListener(new ResultActionClickListener(this));
		percentText = (TextView) findViewById(R.id.percent);
		// A percentage of exactly "0" in any case is shown as 1, so the screen never reads zero;
		// any other string is shown as given.
		if (clearedPercent.equalsIgnoreCase("0"))
			percentText.setText("1");
		else
			percentText.setText(clearedPercent);
		arrowImage = (ImageView) findViewById(R.id.arrow);
		leftLayout = (LinearLayout) findViewById(R.id.result_left);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_end);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Kept for startArrowAnimation. The three layouts below start hidden, and this class never
		// shows them again; getActionLayout and getBottomLayout expose two of them.
		screenHeight = displaymetrics.heightPixels;
		actionLayout.setVisibility(View.GONE);
		leftLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		backgroundLayout = (LinearLayout) findViewById(R.id.Linearlayout_back);
	}

	public static LinearLayout getBottomLayout(MemForceResultActivity activity)
	{
		return activity.bottomLayout;
	}

	public void startArrowAnimation()
	{
		// The arrow moves from a quarter screen above its place to half a screen plus 16 pixels
		// above; on a 1920-pixel screen that is from -480 to -976.
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F,
				(float) (-screenHeight / 4F),
				(float) (-(screenHeight / 2F) - 16F));
		animation.setDuration(1000L);
		// Fill-after keeps the arrow at its end position once the one-second move is over.
		animation.setFillAfter(true);
		arrowImage.setVisibility(View.VISIBLE);
		arrowImage.startAnimation(animation);
		animation.setAnimationListener(new ResultArrowAnimationListener(this));
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.mem_force_result);
		Intent intent = getIntent();
		// ClearedCount defaults to 0 when absent; SavedTime is appended as is after the time_up
		// text.
		int clearedCount = intent.getIntExtra("ClearedCount", 0);
		String savedTime = intent.getStringExtra("SavedTime");
		clearedPercent = intent.getStringExtra("ClearedPer");
		messageSent = false;
		showResult(clearedCount, savedTime);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (backgroundLayout != null)
			backgroundLayout.setBackgroundDrawable(null);
		messageSent = false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The background is set again on every resume, and onDestroy drops it.
		backgroundLayout
				.setBackgroundResource(R.drawable.bg_work_hover);
		if (!messageSent)
		{
			messageSent = true;
			handler.sendEmptyMessageDelayed(1, 1000L);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
