/*
 * Lets vertical drags push a child content_view upward by giving it a negative top margin between
 * 0 and -maxTopMargin, and snaps it on release. Touches go through a GestureDetector with long
 * press disabled. onInterceptTouchEvent takes over move events while the content is not fully
 * pushed up, and sends other events to onTouchEvent so the detector sees whole gestures. onScroll
 * moves and clamps the margin. On ACTION_UP after a scroll, PushAnimTask runs with 10 or -10
 * depending on which side of the halfway point the margin is.
 */
package com.belvatro.safe.optimize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.belvatro.safe.R;

import unnamed.FirstItemChecker;
import unnamed.PushAnimTask;
import unnamed.ActivityLauncher;
import unnamed.DebugLog;

public class PushLinearLayout extends LinearLayout implements GestureDetector.OnGestureListener {
	/**
	 * Created only by the two-argument constructor; the one-argument constructor leaves it null.
	 */
	private GestureDetector gestureDetector;

	private LinearLayout contentLayout;

	private float totalScrollY;

	/**
	 * Starts at 150dp in pixels and is then replaced in onFinishInflate by the content view's
	 * layout height.
	 */
	private int maxTopMargin ;
	/**
	 * Set by onScroll and reset by onDown, so only a gesture that actually scrolled snaps on
	 * release.
	 */
	private boolean scrolled = false;
	
	/**
	 * When this is set and isShowing() is true, moves made while fully pushed up also drive this
	 * view's gestures while still reaching the children.
	 */
	FirstItemChecker firstItemChecker;		
	public PushLinearLayout(Context context) {
		super(context);
	}

	public PushLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, this);
		gestureDetector.setIsLongpressEnabled(false);
		maxTopMargin = ActivityLauncher.dpToPx(context, 150.0F);
		
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentLayout = (LinearLayout) findViewById(R.id.content_view);
		// The height of the content becomes the travel limit, so the margin can reach minus the
		// full height.
		maxTopMargin = contentLayout.getLayoutParams().height;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		System.out.println("onDown");
		// Returning true keeps the detector tracking the gesture that starts here.
		totalScrollY = 0;
		scrolled = false;
		return true;
	}

	boolean hiddenBefore = false;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
			System.out.println("onFling,yX=" + velocityX + ",yY=" + velocityY);
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
		int topM = lp.topMargin;
		DebugLog.trace("wtf", "isShowingFirstItem="+(firstItemChecker!=null && firstItemChecker.isShowing())+",topM=" + topM + ",isHiddenBefore="
				+ hiddenBefore + ",mTopMargin=" + maxTopMargin);
		// Only moves can be intercepted. Down and up events are fed to onTouchEvent here but still
		// return false, so children receive them, and the detector sees both the starting down and
		// the up that triggers the snap.
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
		// intercept moves while the content is not fully pushed up
		if (topM > -maxTopMargin) {
			return true;
		} else {
			hiddenBefore = true;
			// Once fully pushed up with the first item showing, the move feeds the detector too,
			// so a downward drag can raise the margin back toward 0.
			if (firstItemChecker!=null && firstItemChecker.isShowing()) {
					DebugLog.trace("wtf", "why why");
				onTouchEvent(ev);
					return false;
			}
		}}
		else{
			onTouchEvent(ev);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		System.out.println("onLongPress");

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		scrolled = true;
		totalScrollY += distanceY;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
		System.out.println("onScroll,distanceY=" + distanceY + ",distanceX="
				+ distanceX + ",topm=" + lp.topMargin);
		// distanceY is positive when the finger moves up, which lowers the margin. For example,
		// with maxTopMargin 300 and a margin of -100, a distanceY of 250 gives -350, clamped to
		// -300.
		lp.topMargin -= distanceY ;
		if(lp.topMargin<-maxTopMargin){
			lp.topMargin = -maxTopMargin;
		}
		if(lp.topMargin>0){
			lp.topMargin = 0;
		}
		contentLayout.setLayoutParams(lp);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		System.out.println("onShowPress");

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		System.out.println("onSingleTapUp");
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		System.out.println("onTouchEvent");
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(scrolled){
				// snap the content open or closed depending on how far it was pushed
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
				// With maxTopMargin 300, a margin of -150 or higher runs the task with 10, and a
				// lower margin runs it with -10.
				if(lp.topMargin>=-maxTopMargin/2){
					new PushAnimTask(this).execute(10);
				}else 
					if(lp.topMargin<-maxTopMargin/2){
					new PushAnimTask(this).execute(-10);
				}
			}
		}
		// Every event still reaches the detector, and its result is returned.
		return gestureDetector.onTouchEvent(event);
	}
}
