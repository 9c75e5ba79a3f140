/*
 * A header view that shows a byte size as a colored number plus a unit. Sizes arrive through
 * setScore, which redraws at once, or setScoreThrottled, which always stores the value but redraws
 * at most once per 100 ms. displayScore formats the size and colors it by magnitude. setState(12)
 * snapshots the item count, reveals the score text and runs finishAnimation, which hides the
 * loading icon and fades the texts in. Child views are bound in onFinishInflate, so no display
 * method works before inflation. Static accessors expose private fields to outside classes.
 */
package com.belvatro.safe.optimize;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FadeAnimationListener;
import unnamed.ScoreUpdateTask;
import unnamed.SizeFormatter;

public class SystemOptimizeTopScoreView extends LinearLayout {
	/**
	 * Only finishAnimation clears this flag, and nothing in this class sets it back to true.
	 */
	private boolean animating = true; // default to animating
	private long score;
	private int state;
	private int minDisplayTime = 500; // ms
	private int maxDisplayTime = 2500; // ms
	private RelativeLayout container;
	private ImageView iconView;
	private TextView valueText;
	private TextView scoreText;
	private TextView unitText;
	/** 动画执行时间 */
	int animationDuration = 100;
	int counter = 0;
	String threadName = "mThread";
	long lastUpdateTime;
	long updateInterval = 100;
	private final List itemList = new ArrayList();
	private int itemCount = 0;
	long creationTime;
	private Runnable updateRunnable = new ScoreUpdateTask(this);
	private float screenWidth;

	// 不同大小对应的不同色彩
	int whiteColor = Color.parseColor("#ffffff");
	int blueColor = Color.parseColor("#0988f0");
	int orangeColor = Color.parseColor("#ff8a00");
	int redColor = Color.parseColor("#ff2d14");

	/**
	 * Sizes are in bytes. Below 524,288 is blue and below 10,485,760 is orange; anything larger is
	 * red. For example, 2,097,152 bytes is orange and 0 is blue.
	 */
	private int colorForValue(double size) {
		if (size < 512.0D * 1024)
			return blueColor;
		if (size < 10.0D * 1024 * 1024)
			return orangeColor;
		else
			return redColor;
	}

	double[] scoreThresholds = { 0.035D, 0.036D, 0.028D, 0.061D, 0.027D,
			0.111D, 0.12D, 0.068D, 0.025D, 0.031D, 0.061D, 0.21D, 0.021D,
			20.000000D, 2.000000D, 15.000000D, 18.000000D };

	/**
	 * This constructor does not read display metrics, so screenWidth stays 0.
	 */
	public SystemOptimizeTopScoreView(Context context) {
		super(context, null);
	}

	public SystemOptimizeTopScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getApplicationContext().getSystemService(
						Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		// Width in pixels of the default display, read through the application context.
		this.screenWidth = dm.widthPixels;
	}

	public static int getState(SystemOptimizeTopScoreView topScoreView) {
		return topScoreView.state;
	}

	public static int setItemCount(SystemOptimizeTopScoreView topScoreView,
			int count) {
		topScoreView.itemCount = count;
		return topScoreView.itemCount;
	}

	public static void refreshScore(SystemOptimizeTopScoreView topScoreView,
			long size) {
		topScoreView.displayScore(size);
	}

	public static List getItemList(SystemOptimizeTopScoreView topScoreView) {
		return topScoreView.itemList;
	}

	// 接收分数格式{value , unit}
	private void displayScore(long score) {
		// The formatter's result is read as {value, unit}, using index 0 and index 1 below.
		String[] scoreData = SizeFormatter.formatParts(score);
		// Zero is forced to "0" and "B", whatever the formatter returned.
		if (score == 0) {
			scoreData = new String[] { "0", "B" };
		}
		String scoreString = scoreData[0];
		// An empty value leaves the previous number and both colors unchanged. The unit text is
		// updated separately, below.
		if (!TextUtils.isEmpty(scoreString)) {
			int color = colorForValue((double) score);
			valueText.setVisibility(View.VISIBLE);
			valueText.setTextColor(color);
			valueText.setText(scoreString);
			unitText.setTextColor(color);
		}
		String unitString = scoreData[1];
		if (!TextUtils.isEmpty(unitString)) {
			unitText.setText(unitString);
		}
	}

	public static int getItemCount(SystemOptimizeTopScoreView topScoreView) {
		return topScoreView.itemCount;
	}

	/**
	 * Hides and stops the loading icon before the score texts fade in.
	 */
	private void finishAnimation() {
		animating = false;
		iconView.setVisibility(View.GONE);
		iconView.clearAnimation();
		fadeInViews();
	}

	public static TextView getScoreText(SystemOptimizeTopScoreView topScoreView) {
		return topScoreView.scoreText;
	}

	private void fadeInViews() {
		// isShown is false while valueText or any ancestor is not visible, so the fade and the
		// redraw run only when the value is hidden.
		if (!valueText.isShown()) {
			displayScore(score);
			// One AlphaAnimation instance is started on all three texts. Its listener is attached
			// after the animation has started.
			AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
			alpha.setDuration(animationDuration);
			alpha.setFillAfter(false);
			valueText.startAnimation(alpha);
			unitText.startAnimation(alpha);
			scoreText.startAnimation(alpha);
			alpha.setAnimationListener(new FadeAnimationListener(this));
		}
	}

	public static TextView getValueText(SystemOptimizeTopScoreView topScoreView) {
		return topScoreView.valueText;
	}

	public static TextView getUnitText(SystemOptimizeTopScoreView topScoreView) {
		return topScoreView.unitText;
	}

	public void onReset() {
	}

	/**
	 * State 10 hides the score text. State 12 copies the current itemList size into itemCount,
	 * shows the text and finishes the animation. Any other value leaves the state untouched.
	 */
	public void setState(int newState) {
		switch (newState) {
		case 10:
			this.state = 10;
			scoreText.setVisibility(View.INVISIBLE);
			onReset();
			break;
		case 12:
			this.state = 12;
			this.itemCount = itemList.size();
			scoreText.setVisibility(View.VISIBLE);
			showScore();
			break;
		default:
			break;
		}
	}

	/**
	 * 立即显示接收到的分数
	 */
	public void setScore(long score) {
		this.score = score;
		displayScore(score);
	}

	/**
	 * 以一定时间间隔显示接收到的分数
	 */
	public void setScoreThrottled(long score, boolean force) {
		// The score is stored even when the redraw is skipped, so a later showScore displays the
		// latest value. With updateInterval at 100, calls at 0, 40 and 150 ms redraw at 0 and 150.
		this.score = score;
		long now = System.currentTimeMillis();
		if (now - lastUpdateTime > updateInterval) {
			displayScore(score);
			lastUpdateTime = now;
		}
	}

	public void showScore() {
		displayScore(score);
		finishAnimation();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		valueText = (TextView) findViewById(R.id.optimize_score_value_text);
		unitText = (TextView) findViewById(R.id.optimize_score_unit_text);
		scoreText = (TextView) findViewById(R.id.optimize_top_view_score_text);
		iconView = (ImageView) findViewById(R.id.optimize_scan_loading_image);
		container = (RelativeLayout) findViewById(R.id.optimize_scan_text_container);
		// Records when the view finished inflating.
		creationTime = System.currentTimeMillis();
	}
}
