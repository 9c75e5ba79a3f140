package com.belvatro.safe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.belvatro.safe.R;

public class GuideScrollLayout extends ViewGroup {


	private static final int TOUCH_STATE_REST = 0;

	private static final int TOUCH_STATE_SCROLLING = 1;

	private Scroller scroller;

	private int defaultScreen = 0;

	private int currentScreen;

	private float lastTouchX;

	private int touchSlop;

	private int dragState = TOUCH_STATE_REST;

	private VelocityTracker velocityTracker;

	private float moveX = 0;
	private float downX = 0;

	boolean scrollLocked = false;

	public GuideScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GuideScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		currentScreen = defaultScreen;
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
	}
	
	

	public void snapToNearestScreen() {
		int screenWidth = getWidth();
		int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
		snapToScreen(destScreen);
	}

	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));


		if (getScrollX() != (whichScreen * getWidth())) {

			final int delta = whichScreen * getWidth() - getScrollX();
			scroller.startScroll(getScrollX(), 0, delta, 0,Math.abs(delta) * 2);
			currentScreen = whichScreen;
			invalidate();
		}
		
		if (whichScreen == 0) {
			guideImage.setImageDrawable(getResources().getDrawable(R.drawable.homepage_first));
		} else if (whichScreen == 1) {
			guideImage.setImageDrawable(getResources().getDrawable(R.drawable.homepage_second));
		}
	}

	public void setCurrentScreen(int currentScreen) {

		this.currentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
		scrollTo(this.currentScreen * getWidth(), 0);
	}

	@Override
	public void computeScroll() {

		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {


		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE) && (dragState != TOUCH_STATE_REST)) {
			return true;
		}

		final float x = ev.getX();
		
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = x;
			
			downX = ev.getX();
			dragState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			int xDiff = (int) Math.abs(lastTouchX - x);
			if (xDiff > touchSlop) {
				dragState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragState = TOUCH_STATE_REST;
			break;
		}

		return dragState != TOUCH_STATE_REST;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		{
			int childLeft = 0;
			final int childCount = getChildCount();

			for (int i = 0; i < childCount; i++) {
				final View childView = getChildAt(i);
				if (childView.getVisibility() == View.VISIBLE) {
					final int childWidth = childView.getMeasuredWidth();
					childView.layout(childLeft, 0, childLeft + childWidth,childView.getMeasuredHeight());
					childLeft += childWidth;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);


		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}


		
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
		}


		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}


		scrollTo(currentScreen * widthSize, 0);
	}
	
	ImageView guideImage;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		guideImage = (ImageView)(((View) getParent()).findViewById(R.id.ImageView_left));
		
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();

		
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastTouchX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			
			moveX = event.getX();
			if(moveX - downX > 0 && currentScreen == 0){
				return false;
			}
			
			if(moveX - downX < 0 && currentScreen == 1){
				return false;
			}
			
			
			int deltaX = (int) (lastTouchX - x);
			lastTouchX = x;
			
			scrollBy(deltaX, 0);
			break;

		case MotionEvent.ACTION_UP:
			
			if(currentScreen == 0){
				setCurrentScreen(1);
			}
			
			final VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();

			if (velocityX > 0x258 && currentScreen > 0) {
				
				snapToScreen(currentScreen - 1);
				guideImage.setImageDrawable(getResources().getDrawable(R.drawable.homepage_first));
			} else if (velocityX < -600 && currentScreen < (getChildCount() - 1)) {
				guideImage.setImageDrawable(getResources().getDrawable(R.drawable.homepage_second));
				snapToScreen(currentScreen + 1);
			} else {
				snapToNearestScreen();
			}

			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}

			dragState = TOUCH_STATE_REST;
			break;

		case MotionEvent.ACTION_CANCEL:
			dragState = TOUCH_STATE_REST;
			break;
		}

		return true;
	}	
}
