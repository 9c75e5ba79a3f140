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
import unnamed.PhotoCommandListener;
import unnamed.PhotoCommandSendListener;
import unnamed.PhotoFitRunnable;

public class PickproofCilck3 extends Activity {

	private MyTitleView titleView;
	private DisplayMetrics displayMetrics = null;

	/**
	 * Image height over the combined height totalHeight. For example, 150 of 600 gives 0.25. A null
	 * view gives 1.0, and a zero total gives Infinity.
	 */
	public float heightRatio(int totalHeight, ImageView imageView) {
		if (imageView == null)
			return 1.0F;
		return (float) imageView.getDrawable().getIntrinsicHeight() / totalHeight;
	}

	/**
	 * Measured width over intrinsic width. For example, 480 over 320 gives 1.5. Before
	 * measurement, the measured width is still 0.
	 */
	public float widthRatio(ImageView imageView) {
		if (imageView == null)
			return 1.0F;
		float f = imageView.getMeasuredWidth();
		return f / imageView.getDrawable().getIntrinsicWidth();
	}

	/**
	 * Converts dp to pixels using the density read in onCreate. For example, 30 dp at density 2
	 * gives 60. Values of 0 or less pass through unchanged.
	 */
	public int toPixels(int dp) {
		if (dp > 0)
			dp = (int) (dp * this.displayMetrics.density);
		return dp;
	}

	/** 按比例缩放图片，使其适应父容器的高度 */
	public void fitImagesToHeight(ImageView[] images) {
		// Heights follow the intrinsic proportions within the parent height minus 15 dp per image,
		// capped at the width-scaled height. Example: two images of 400 and 200 px, a 700 px
		// parent and density 1 leave 670 px, so the first image gets up to 446.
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
			// Zero weight keeps the LinearLayout from stretching the image past the computed
			// height.
			layoutParams.weight = 0.0F;
			images[j].setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onAttachedToWindow() {
		// Runs the fit on a later looper pass rather than inside this callback.
		new Handler().post(new PhotoFitRunnable(this));
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setContentView(R.layout.pilckproofclick3);
		this.displayMetrics = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(this.displayMetrics);

		/** 标题 */
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.handle_photo);
		((Button) findViewById(R.id.photo_command))
				.setOnClickListener(new PhotoCommandListener(this));

		Button send = (Button) findViewById(R.id.photo_command_send);
		// The label is set in code and replaces whatever text the layout gave this button.
		send.setText("发送拍照指令");
		send.setOnClickListener(new PhotoCommandSendListener(this));
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

}
