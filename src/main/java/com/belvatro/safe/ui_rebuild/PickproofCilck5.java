package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.AlarmFitRunnable;
import unnamed.AlarmSendListener;
import unnamed.AlarmSubmitListener;
import unnamed.AlarmTitleListener;

public class PickproofCilck5 extends Activity {

	private MyTitleView titleView;
	private DisplayMetrics displayMetrics = null;

	/**
	 * Intrinsic height over the total totalHeight. For example, 120 of 480 gives 0.25. A null view
	 * gives 1.0, and a zero total gives Infinity.
	 */
	public float heightRatio(int totalHeight, ImageView imageView) {
		if (imageView == null)
			return 1.0F;
		return (float) imageView.getDrawable().getIntrinsicHeight() / totalHeight;
	}

	/**
	 * Measured width over intrinsic width. For example, 600 over 400 gives 1.5. It is valid only
	 * once the view has been measured.
	 */
	public float widthRatio(ImageView imageView) {
		if (imageView == null)
			return 1.0F;
		float f = imageView.getMeasuredWidth();
		return f / imageView.getDrawable().getIntrinsicWidth();
	}

	/**
	 * For example, 15 dp at density 3 gives 45. Zero and negative values are returned as they are.
	 */
	public int toPixels(int dp) {
		if (dp > 0)
			dp = (int) (dp * this.displayMetrics.density);
		return dp;
	}

	/** 按比例缩放图片，使其适应父容器的高度 */
	public void fitImagesToHeight(ImageView[] images) {
		// Requires at least one image, drawables on all of them, and a LinearLayout parent shared
		// by all. Example: two images of 300 px each, an 800 px parent and density 2 leave 740, so
		// each image gets up to 370, capped by its width-scaled height.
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
			// Clearing the weight makes the computed height final.
			layoutParams.weight = 0.0F;
			images[j].setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onAttachedToWindow() {
		// Deferred by posting, so the fit runs after this callback has returned.
		new Handler().post(new AlarmFitRunnable(this));
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		// Here the metrics are read before setContentView. toPixels needs them filled by the time
		// the posted fit runs.
		this.displayMetrics = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(this.displayMetrics);
		setContentView(R.layout.pilckproofclick5);

		/** 标题 */
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.handle_alarm);
		titleView.setRightVisibility(View.GONE);
		titleView.setBackListener(new AlarmTitleListener(this));
		((Button) findViewById(R.id.ok))
				.setOnClickListener(new AlarmSubmitListener(this));
		Button send = (Button) findViewById(R.id.send);
		send.setText("发送报警指令");
		send.setOnClickListener(new AlarmSendListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

}
