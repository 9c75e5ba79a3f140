/*
 * Shows the hint_intro screen with a title and a close button. At creation it posts an
 * AlertIntroduceTickTask, records the start time and exposes an elapsed time through static
 * accessors. It starts a BrightnessHelper that loads the raw resource alert_sample, keeps the
 * helper's height from before start, and writes that height back when destroyed. Once attached to
 * a window it posts AlertIntroduceLayoutTask; layoutImages sizes a column of images to fit their
 * parent.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.ActivityTracker;
import unnamed.AlertIntroduceCloseListener;
import unnamed.AlertIntroduceLayoutTask;
import unnamed.AlertIntroduceTickTask;
import unnamed.BrightnessHelper;

public class AlertIntroduce extends Activity{

	private DisplayMetrics metrics = null;	//显示区域
	private Button closeButton;
	private Handler handler;
	private long startTime;
	private long elapsedTime;
	private MyTitleView titleView;
	public BrightnessHelper helper;
	/**
	 * The helper's height read before start; applyHeight restores it.
	 */
	private int height;

	public static long getElapsedTime(AlertIntroduce introduce)
	{
		return introduce.elapsedTime;
	}

	public static long setElapsedTime(AlertIntroduce introduce, long elapsedTime)
	{
		introduce.elapsedTime = elapsedTime;
		return elapsedTime;
	}

	public static long getStartTime(AlertIntroduce introduce)
	{
		return introduce.startTime;
	}

	public static Handler getHandler(AlertIntroduce introduce)
	{
		return introduce.handler;
	}

	public static void callApplyHeight(AlertIntroduce introduce)
	{
		introduce.applyHeight();
	}
	
	/**
	 * The share of totalHeight taken by this image's intrinsic height; a null view gives 1.
	 */
	public float scaleRatioByHeight(final int totalHeight, final ImageView view)
	{
		if(view == null) return 1.0f;
		return (float)(view.getDrawable().getIntrinsicHeight()) / totalHeight;
	}
	
	/**
	 * How much the measured width scales the drawable, so it only means something after a measure
	 * pass; a null view gives 1.
	 */
	public float scaleRatioByWidth(final ImageView view)
	{
		if(view == null) return 1.0f;
		return (float)(view.getMeasuredWidth()) / view.getDrawable().getIntrinsicWidth();
	}
	
	/**
	 * Converts dp to pixels with the display density, and returns values of 0 or less unchanged;
	 * 45 at density 2 gives 90. It needs metrics from onCreate.
	 */
	public int toPixels(int base)
	{
		if(base <= 0) return base;
		  base = (int) (base * metrics.density);
		return base;
	}
	//设置图片的高
    public void layoutImages(final ImageView[] imageViews)
    {
		// Intrinsic heights 100, 200 and 100 give 400; a 900 px parent at density 2 leaves 900 -
		// 90 = 810. The middle image gets 0.5 * 810 = 405, capped by its width-based 1.5 * 200 =
		// 300. The array must be non-empty, and each view must have LinearLayout params and a
		// drawable.
		int totalHeight = 0;
		for(ImageView view : imageViews)
		{
			totalHeight += view.getDrawable().getIntrinsicHeight();
		}
		final int areaHeight = ((ViewGroup)imageViews[0].getParent()).getHeight();
		int imageHeight = areaHeight - (toPixels(imageViews.length * 15));

		for(int i = 0; i < imageViews.length; ++i)
		{
			int hByHeight = (int)(scaleRatioByHeight(totalHeight, imageViews[i]) * imageHeight);
			int hByWidth = (int)(scaleRatioByWidth(imageViews[i]) * imageViews[i].getDrawable().getIntrinsicHeight());
			hByHeight = Math.min(hByHeight, hByWidth);
			ViewGroup.LayoutParams params = imageViews[i].getLayoutParams();
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
			layoutParams.height = hByHeight;
			// Weight 0 makes the fixed height take effect instead of a share of leftover space.
			layoutParams.weight = 0.0f;
			imageViews[i].setLayoutParams(params);
		}
	}
	//activity第一次创建的时候被系统调用的，在activity启动时候被执行一次。
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityTracker.register(this);
		//隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置界面
		setContentView(R.layout.hint_intro);
		//显示区域
		metrics = new DisplayMetrics();
		//窗口管理
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		//获取metrics
		display.getMetrics(metrics);
		//标题
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.hint_title);
		//确定按钮
		closeButton = (Button)findViewById(R.id.closebutton);
		// 设置确定按钮的监听事件
		closeButton.setOnClickListener(new AlertIntroduceCloseListener(this));
		//创建一个新的Handler实例
		handler = new Handler();
		//创建一个新的Runnable实例
		dismissTask = new AlertIntroduceTickTask(this);
		//加入任务中
		handler.post(dismissTask);
		//获得系统时间的毫秒时间
		startTime = System.currentTimeMillis();
		helper = new BrightnessHelper(this);
		height = helper.getHeight();
		helper.start();
		helper.load(R.raw.alert_sample);
	}
	
	@Override
	public void onAttachedToWindow()
	{
		// The layout task is posted, so it runs on a later pass of the message loop rather than
		// inside this attach call.
		new Handler().post(new AlertIntroduceLayoutTask(this));
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * Writes the saved height back only when the helper's current value differs.
	 */
	private void applyHeight()
	{
		if(helper.getHeight() != height)
		{
			helper.setHeight(height);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		  // Removes any pending tick before stopping the helper and restoring its height.
		  handler.removeCallbacks(dismissTask);
		  helper.stop();
		  applyHeight();
	        ActivityTracker.unregister(this);
	}
	
	private Runnable dismissTask;
	
}
