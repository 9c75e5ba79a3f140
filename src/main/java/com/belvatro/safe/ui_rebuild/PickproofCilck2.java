package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.ImageFitRunnable;
import unnamed.ImageFitSubmitListener;

public class PickproofCilck2 extends Activity {

	private MyTitleView titleView;
	private DisplayMetrics displayMetrics = null;

	/**
	 * This image's share of the total height totalHeight. For example, 200 of 800 gives 0.25. A null
	 * view gives 1.0, and a zero total gives Infinity.
	 */
	public float heightRatio(int totalHeight, ImageView imageView) {
		if (imageView == null)
			return 1.0F;
		return (float) imageView.getDrawable().getIntrinsicHeight() / totalHeight;
	}

	/**
	 * Scale from intrinsic width to measured width. For example, 540 measured over 360 intrinsic
	 * gives 1.5. The result is meaningful only after the view has been measured.
	 */
	public float widthRatio(ImageView imageView) {
		if (imageView == null)
			return 1.0F;
		float f = imageView.getMeasuredWidth();
		return f / imageView.getDrawable().getIntrinsicWidth();
	}

	/**
	 * Converts dp to pixels, truncating. For example, 45 dp at density 1.5 gives 67. Zero and
	 * negative values are returned unchanged.
	 */
	public int toPixels(int dp) {
		if (dp > 0)
			dp = (int) (dp * this.displayMetrics.density);
		return dp;
	}

	/** 按比例缩放图片，使其适应父容器的高度 */
	public void fitImagesToHeight(ImageView[] images) {
		// Requires a non-empty array whose images all have drawables and share one LinearLayout
		// parent. Example: three images 900 px tall in total, a 1000 px parent and density 2 leave
		// 910 px. A 300 px image then gets min(303, its width-scaled height).
		int j;
		int k;
		int i = 0;
		int m = images.length;
		for (j = 0; j < m; ++j)
			i += images[j].getDrawable().getIntrinsicHeight();
		ViewGroup parent = (ViewGroup) images[0]
				.getParent();
		k = parent.getHeight()
				- toPixels((images.length * 15));
		for (j = 0; j < images.length; ++j) {
			int min = Math
					.min((int) (heightRatio(i, images[j]) * k),
							(int) (widthRatio(images[j]) * images[j]
									.getDrawable().getIntrinsicHeight()));
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) images[j]
					.getLayoutParams();
			layoutParams.height = min;
			// With weight 0, the fixed height is used instead of a share of the leftover space.
			layoutParams.weight = 0.0F;
			images[j].setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onAttachedToWindow() {
		// Posting defers the fit until after this callback returns.
		new Handler().post(new ImageFitRunnable(this));
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setContentView(R.layout.pilckproofclick2);
		// Filled before toPixels can run, since the posted fit follows onCreate.
		this.displayMetrics = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(this.displayMetrics);

		/** 标题 */
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.photo_uppload);
		((Button) findViewById(R.id.ok))
				.setOnClickListener(new ImageFitSubmitListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}


}
