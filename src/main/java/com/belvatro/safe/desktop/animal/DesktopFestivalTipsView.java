/*
 * Plays a frame animation taken from the background of a child ImageView and notifies a listener
 * once it has run through. startFrames shows the view, starts the AnimationDrawable and posts
 * message 1 to its FestivalTipsHandler after the sum of all frame durations. The listener is
 * stored by setListener and read through the static getListener. stopFrames stops the animation
 * and drops the pending message.
 */
package com.belvatro.safe.desktop.animal;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvatro.safe.R;

import unnamed.FestivalTipsHandler;
import unnamed.FestivalTipsListener;

public class DesktopFestivalTipsView extends RelativeLayout {
	
	private Handler handler = new FestivalTipsHandler(this);
	private FestivalTipsListener listener;
	private AnimationDrawable frameAnimation;
	private ImageView frameView;
	

	public DesktopFestivalTipsView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DesktopFestivalTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DesktopFestivalTipsView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		frameView = (ImageView)findViewById(R.id.desktop_animal_tips_frame_animation_view);
	}
	
	public void setListener(FestivalTipsListener listener) {
		this.listener = listener;
	}
	
	public void startFrames() {
		setVisibility(View.VISIBLE);
		if (frameView != null) {
			// The ImageView's background must be an AnimationDrawable, or this cast throws.
			frameAnimation = (AnimationDrawable)frameView.getBackground();
			frameAnimation.start();
			// Notify once every frame has been shown
			handler.sendEmptyMessageDelayed(
					1, 
					getTotalDuration());
		}
	}
	
	/**
	 * Adds up every frame's duration: three frames of 100 ms give a 300 ms delay before message 1.
	 */
	private long getTotalDuration() {
		long duration = 0;
		for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
			duration += frameAnimation.getDuration(i);
		}
		return duration;
	}
	
	public void stopFrames() {
		if (frameAnimation != null && frameAnimation.isRunning()) {
			frameAnimation.stop();
			frameAnimation = null;
		}
		// Removing message 1 prevents a finish notification after the view has been stopped.
		handler.removeMessages(1);
		handler = null;
	}

	public static FestivalTipsListener getListener(DesktopFestivalTipsView view) {
		return view.listener;
	}
}
