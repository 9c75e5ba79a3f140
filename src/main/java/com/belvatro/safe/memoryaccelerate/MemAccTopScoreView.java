/*
 * Shows a memory size as a number and unit whose colour depends on how large it is, and sweeps a
 * scan image across the header while a scan runs. Child views are found in onFinishInflate, so the
 * setters and setStatus need the view inflated first, and setScanWidth should come before
 * setStatus(SCANNING) because the sweep reads scanWidth when it starts. updateSize hands interim
 * sizes to a ScoreTextPool and posts each result to the UI thread. SCANNED clears running, which
 * makes later updateSize calls return early, then stops the sweep and fades in the final figure.
 * The static accessors at the end give listener and runnable classes access to private state.
 */
package com.belvatro.safe.memoryaccelerate;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.text.NumberFormat;

import unnamed.ResultFadeListener;
import unnamed.ScanAnimationListener;
import unnamed.ScoreTextPool;
import unnamed.ScoreTextRunnable;

public class MemAccTopScoreView extends LinearLayout {

	public static enum Status {
		SCANNING, SCANNED
	}

	/**
	 * Set by onVisibilityChanged: false only for VISIBLE, true for INVISIBLE or GONE.
	 */
	private boolean hidden;
	/**
	 * Starts true so updates are accepted before any status is set; only stopScanAnimation changes
	 * it, and nothing here sets it back to true.
	 */
	private boolean running = true;
	private ScoreTextPool loader;
	/**
	 * End x of the sweep; stays 0 if setScanWidth is never called.
	 */
	private float scanWidth;
	private double sizeBytes;
	private TextView sizeText;
	private TextView unitText;
	private TextView statusText;
	private ImageView scanImage;
	private RelativeLayout scanContainer;
	private int scanDuration = 2500;
	private int colorDefault = Color.parseColor("#ffffff");
	private int colorSmall = Color.parseColor("#0988f0");
	private int colorMedium = Color.parseColor("#ff8a00");
	private int colorLarge = Color.parseColor("#ff2d14");
	private int fadeDuration = 100;
	private int showDuration = 200;
	private int hideDuration = 200;
	public float scaleUp = 1.1f;
	/**
	 * Integer math on a float: 1.0f * 9 = 9.0f, divided by 10 gives 0.9f.
	 */
	public float scaleDown = 1.0f * 9 / 10;

	public MemAccTopScoreView(Context context) {
		super(context);
	}

	public MemAccTopScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		sizeText = (TextView) findViewById(R.id.sizetext);
		unitText = (TextView) findViewById(R.id.unittext);
		statusText = (TextView) findViewById(R.id.statustext);
		scanImage = (ImageView) findViewById(R.id.scanimage);
		scanContainer = (RelativeLayout) findViewById(R.id.scanview);

		// Built after the child views are found, since it is given this view.
		loader = new ScoreTextPool(this, 5);
	}

	public void setScanWidth(float scanWidth) {
		this.scanWidth = scanWidth;
	}

	public void setSizeBytes(long sizeBytes) {
		this.sizeBytes = sizeBytes;

		String[] result = formatSize(this.sizeBytes);
		// formatSize(0) would give "0.0" with "B" (a double concatenated to a string), so zero is
		// shown here as "0" with "MB"; showResult uses "B" instead.
		if (this.sizeBytes == 0) {
			result = new String[] { "0", "MB" };
		}
		String sizestr = result[0];
		if (!TextUtils.isEmpty(sizestr)) {
			// Number and unit share one colour, chosen by pickColor from the byte count.
			int color = pickColor(this.sizeBytes);
			sizeText.setVisibility(View.VISIBLE);
			sizeText.setTextColor(color);
			sizeText.setText(sizestr);
			unitText.setTextColor(color);
		}

		String unitstr = result[1];
		if (!TextUtils.isEmpty(unitstr)) {
			unitText.setText(unitstr);
		}
	}

	public void setStatus(Status newStatus) {
		switch (newStatus) {
		case SCANNING:
			statusText.setVisibility(View.INVISIBLE);
			startScanAnimation();
			break;
		case SCANNED:
			statusText.setVisibility(View.VISIBLE);
			stopScanAnimation();
			break;
		default:
			break;
		}
	}

	public synchronized void updateSize(double sizeBytes) {
		// Zero sizes, a hidden view or a finished scan all drop the update.
		if (hidden || sizeBytes == 0 || !running) {
			return;
		}
		TextView view = loader.obtainText(sizeBytes);
		// post runs the runnable on the UI thread, so this method may be called from a worker
		// thread; it is synchronized because it is public and may be called from more than one
		// thread.
		post(new ScoreTextRunnable(this, view));
	}

	private void startScanAnimation() {
		// Starts 150 px left of the image's own position and ends at scanWidth; fillAfter keeps
		// the image at the end point once the sweep is over.
		final TranslateAnimation animation = new TranslateAnimation(
				-150.0f, scanWidth, 0, 0);
		animation.setDuration(scanDuration);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(true);
		scanImage.setVisibility(View.VISIBLE);
		scanImage.startAnimation(animation);
		animation.setAnimationListener(new ScanAnimationListener(this, animation));
	}

	private void stopScanAnimation() {
		// Cleared before showResult so any updateSize arriving during the fade is ignored.
		running = false;
		scanImage.setVisibility(View.GONE);
		scanImage.clearAnimation();

		showResult();
	}

	private void showResult() {
		// isShown is true only when sizeText and all its ancestors are visible, for example after
		// setSizeBytes has already filled it; in that case there is no second fill and no fade.
		if (sizeText.isShown()) {
			return;
		}

		String[] result = formatSize(this.sizeBytes);
		if (this.sizeBytes == 0) {
			result = new String[] { "0", "B" };
		}

		String sizestr = result[0];
		if (!TextUtils.isEmpty(sizestr)) {
			int color = pickColor(this.sizeBytes);
			sizeText.setVisibility(View.VISIBLE);
			sizeText.setTextColor(color);
			sizeText.setText(sizestr);
			unitText.setTextColor(color);
		}

		String unitstr = result[1];
		if (!TextUtils.isEmpty(unitstr)) {
			unitText.setText(unitstr);
		}

		// One animation is shared by all three views, so they fade in together; fillAfter false
		// returns them to normal alpha when it ends.
		final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(fadeDuration);
		alphaAnimation.setFillAfter(false);
		sizeText.startAnimation(alphaAnimation);
		unitText.startAnimation(alphaAnimation);
		statusText.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new ResultFadeListener(this));
	}

	private int pickLevel(double bytes) {
		// The first test is contained in the second, so anything under 10 MiB (10,485,760 bytes)
		// gives 40 and everything else gives 50.
		if (bytes < 1024 * 512.0 || bytes < 1024 * 1024 * 10.0) {
			return 40;
		}

		return 50;
	}

	/**
	 * Below 524,288 bytes is small, below 10,485,760 is medium, and the rest is large; for
	 * example, 2,000,000 bytes is medium.
	 */
	private int pickColor(double bytes) {
		if (bytes < 1024 * 512.0) {
			return colorSmall;
		} else if (bytes < 1024 * 1024 * 10.0) {
			return colorMedium;
		}

		return colorLarge;
	}

	/**
	 * Units step by 1024 but switch once the value reaches 1000 of the current unit. For example,
	 * 1,500,000 bytes is at least 1,024,000, so it is divided by 1,048,576 and shown as "1.4" with
	 * "MB". Values under 1024 keep the raw double text, so 512 gives "512.0". Negative input is
	 * made positive first. The locale number format keeps at most one fraction digit and may add
	 * grouping separators.
	 */
	public static String[] formatSize(double bytes) {
		String[] valueAndUnit = new String[2];
		if (!(bytes >= 0)) {
			bytes = 0 - bytes;
		}
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(1);
		if (bytes < 1024.0) {
			valueAndUnit[0] = bytes + "";
			valueAndUnit[1] = "B";
		} else if (bytes < (1024 * 1000.0)) {
			valueAndUnit[0] = nf.format(bytes / 1024.0) + "";
			valueAndUnit[1] = "KB";
		} else if (bytes < (1024 * 1024 * 1000.0)) {
			valueAndUnit[0] = nf.format(bytes / (1024 * 1024.0)) + "";
			valueAndUnit[1] = "MB";
		} else {
			valueAndUnit[0] = nf.format(bytes / (1024 * 1024 * 1024.0)) + "";
			valueAndUnit[1] = "GB";
		}
		return valueAndUnit;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		switch (visibility) {
		case View.VISIBLE:
			hidden = false;
			break;
		default:
			hidden = true;
			break;
		}
	}

	// Accessors used by the animation listeners and runnables of this view.

	public static int colorOf(MemAccTopScoreView view, double bytes) {
		return view.pickColor(bytes);
	}

	public static int levelOf(MemAccTopScoreView view, double bytes) {
		return view.pickLevel(bytes);
	}

	public static boolean runningOf(MemAccTopScoreView view) {
		return view.running;
	}

	public static ImageView scanImageOf(MemAccTopScoreView view) {
		return view.scanImage;
	}

	public static TextView statusTextOf(MemAccTopScoreView view) {
		return view.statusText;
	}

	public static TextView sizeTextOf(MemAccTopScoreView view) {
		return view.sizeText;
	}

	public static TextView unitTextOf(MemAccTopScoreView view) {
		return view.unitText;
	}

	public static int fadeDurationOf(MemAccTopScoreView view) {
		return view.fadeDuration;
	}

	public static int showDurationOf(MemAccTopScoreView view) {
		return view.showDuration;
	}

	public static int hideDurationOf(MemAccTopScoreView view) {
		return view.hideDuration;
	}

	public static void callShowResult(MemAccTopScoreView view) {
		// Still subject to the isShown early return in showResult.
		view.showResult();
	}

	public static RelativeLayout scanContainerOf(MemAccTopScoreView view) {
		return view.scanContainer;
	}
}
