/*
 * Shows a base image with a scan overlay on top, and pulses the overlay's alpha while scanning.
 * onFinishInflate binds the two child ImageViews by id and applies the current status and image
 * resources. startScan queues animationTask on this view's Handler after 100 ms. The task reaches
 * back through the static getHandler and stepAnimation to advance the fade, and stopScan removes
 * it from the queue. The alpha and alphaStep fields hold the fade position between steps.
 */
package com.belvatro.safe.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvatro.safe.R;

import unnamed.ScanAnimationTask;

public class ScanAnimationView2 extends FrameLayout {

    private ScanAnimationView2$ScanStatus2 status = ScanAnimationView2$ScanStatus2.NORMAL;
	private ImageView scanImage;
	private ImageView baseImage;
	private int scanImageRes = R.drawable.image_scanner_scanning;
	/**
	 * -1 means no base image has been set from code; updateImageResources applies only ids above
	 * zero, so the base image keeps whatever the layout gave it.
	 */
	private int baseImageRes = -1;
	private int alpha = 255;
	/**
	 * Zero until the first step: the first updateAlpha leaves alpha at 255, hits the upper clamp
	 * and turns the step to -20.
	 */
	private int alphaStep = 0;
	private Handler handler = new Handler();
    public Runnable animationTask = new ScanAnimationTask(this);
	
	public ScanAnimationView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScanAnimationView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScanAnimationView2(Context context) {
		super(context);
	}

	protected void onFinishInflate() {
	    super.onFinishInflate();
		scanImage = (ImageView)findViewById(R.id.scan_image);
		baseImage = (ImageView)findViewById(R.id.base_image);
		
		// basic config
		refreshViews();
	}
	
	//
	// public methods
	//
	
	public void startScan() {
		setScanning(true);
	}
	
	public void stopScan() {
		setScanning(false);
	}
	
	public void setStatus(ScanAnimationView2$ScanStatus2 status) {
		this.status = status;
        updateScanVisibility();
	}
	
	public void setScanAlpha(int alpha) {
        if (scanImage != null)
            scanImage.setAlpha(alpha);
	}
	
	//
	// public methods used by the animation task
	//
	
	public static void stepAnimation(ScanAnimationView2 scanView) {
		scanView.updateAlpha();
	}
	
	public static Handler getHandler(ScanAnimationView2 scanView) {
		return scanView.handler;
	}
	
	//
	// helper methods 
	//

	private void setScanning(boolean scanning) {
		if (scanning) {
			// Removing first keeps a repeated startScan from leaving two copies of the task
			// queued.
			handler.removeCallbacks(animationTask);
			handler.postDelayed(animationTask, 100);
			setStatus(ScanAnimationView2$ScanStatus2.SCANNING);
		} else {
			handler.removeCallbacks(animationTask);
			setStatus(ScanAnimationView2$ScanStatus2.NORMAL);
		}
	}

	private void refreshViews() {
		updateScanVisibility();
		updateImageResources();
	}

	/**
	 * Dereferences scanImage, so setStatus, startScan and stopScan only work once onFinishInflate
	 * has bound the children.
	 */
	private void updateScanVisibility() {
		switch (status) {
    		case NORMAL:
    			scanImage.setVisibility(View.GONE);
    			break;
    		case SCANNING:
    			scanImage.setVisibility(View.VISIBLE);
    			break;
		}
	}
	
	private void updateImageResources() {
		if (baseImageRes > 0)
			baseImage.setImageResource(baseImageRes);
		if (scanImageRes > 0)
			scanImage.setImageResource(scanImageRes);
	}
	
	/**
	 * Bounces alpha between 25 and 255 in steps of 20. From 255 it goes 235, 215 and so on down to
	 * 35. The next value, 15, is clamped to 25 and the step turns to +20, rising through 45 to
	 * 245. Then 265 is clamped to 255 and the step turns back to -20.
	 */
	private void updateAlpha() {
		alpha += alphaStep;
		if (alpha <= 25) {
			alpha = 25;
			alphaStep = 20;
		}
		if (alpha >= 255) {
			alpha = 255;
			alphaStep = -20;
		}
		setScanAlpha(alpha);
	}
	

	public void setScanImageResource(int resourceId) {
		scanImageRes = resourceId;
		updateImageResources();
	}

	public void setBaseImageResource(int resid) {
		baseImageRes = resid;
		updateImageResources();
	}

	public void setBackgroundImage(int resid) {
		setBaseImageResource(resid);
	}

	public void setButtonImage(int resid) {
		setBaseImageResource(resid);
	}

	public void setForegroundImage(int resid) {
		setScanImageResource(resid);
	}

	public void setBrightness(int alpha) {
		setScanAlpha(alpha);
	}

	public void setScanStatus(ScanAnimationView2$ScanStatus2 status) {
		setStatus(status);
	}
	
}
