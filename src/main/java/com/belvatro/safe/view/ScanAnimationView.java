/*
 * A frame layout whose inflated children, image_rotate and image_bg, show a spinning inner image
 * while status is SCANNING; the inner image is hidden while NORMAL. Child lookup, animation setup
 * and the first refresh happen in onFinishInflate, so a status set before inflation is only stored
 * and is applied then. The icon, mask, button and circle setters all set the outer image.
 */
package com.belvatro.safe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvatro.safe.R;

public class ScanAnimationView extends FrameLayout {

	private ImageView scanImage;

	private ImageView outerImage;

	private Animation rotateAnimation;

	/**
	 * Writing this field directly skips refresh; setStatus is the call that applies the change.
	 */
	public ScanStatus status = ScanStatus.NORMAL;

	public ScanAnimationView(Context context) {
		super(context);
	}

	public ScanAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScanAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void refresh() {
		updateStatus();
		applyImages();
	}

	private void updateStatus() {

		switch (status) {
		case NORMAL:
			scanImage.setVisibility(View.GONE);
			stopScanAnimation();
			break;
		case SCANNING:
			scanImage.setVisibility(View.VISIBLE);
			startScanAnimation();
			break;
		}

	}

	private int innerImageRes = R.drawable.anim_image_rotate;

	/**
	 * A value of -1 means no outer image, and the > 0 checks in applyImages skip it.
	 */
	private int outerImageRes = -1;

	private void applyImages() {
		if (outerImageRes > 0)
			outerImage.setImageResource(outerImageRes);
		if (innerImageRes > 0)
			scanImage.setImageResource(innerImageRes);
	}

	private void stopScanAnimation() {

		// The null checks let these be called before inflation or before the animation exists.
		if (scanImage != null && rotateAnimation != null)
			scanImage.clearAnimation();
	}

	private void startScanAnimation() {
		if (scanImage != null && rotateAnimation != null) {
			scanImage.startAnimation(rotateAnimation);
		}
	}

	protected void createRotateAnimation() {
		// Ten full turns per 7-second cycle, which is 3600 degrees at constant speed or about 514
		// degrees per second. The rotation is around the view's centre and repeats forever.
		rotateAnimation = new RotateAnimation(0.0F, 360.0F * 10,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		rotateAnimation.setDuration(7000);
		rotateAnimation.setFillAfter(false);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());

	}

	public enum ScanStatus {
		NORMAL, // 没有动画
		SCANNING, // 扫描动画
	}

	public void setOuterImageRes(int outerImageRes) {
		this.outerImageRes = outerImageRes;
		applyImages();
	}

	public void setCircleImage(int resId) {
		setOuterImageRes(resId);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		scanImage = (ImageView) findViewById(R.id.image_rotate);
		outerImage = (ImageView) findViewById(R.id.image_bg);
		createRotateAnimation();
		refresh();
	}

	public void setStatus(ScanStatus status) {
		this.status = status;
		// Before inflation the children are still null, so only the field is updated and
		// onFinishInflate applies it later.
		if (scanImage != null) {
			refresh();
		}
	}

	public void setScanStatus(ScanStatus status) {
		setStatus(status);
	}

	public void setState(unnamed.ScanState state) {
		// Only SCANNING animates; every other ScanState maps to NORMAL.
		setStatus(state == unnamed.ScanState.SCANNING ? ScanStatus.SCANNING : ScanStatus.NORMAL);
	}

	public void setIcon(int resId) {
		setOuterImageRes(resId);
	}

	public void setMaskImage(int resId) {
		setOuterImageRes(resId);
	}

	public void setButtonImage(int resId) {
		setOuterImageRes(resId);
	}

	public void setBackgroundImage(int resId) {
		// Sets the frame's own background, not the outer image.
		setBackgroundResource(resId);
	}

	public void stopAnimation() {
		setStatus(ScanStatus.NORMAL);
	}

	public void release() {
		// Stops the spin but leaves status unchanged.
		stopScanAnimation();
	}

}
