/*
 * Lays its children side by side as horizontal pages and switches between them by scrolling its
 * own content, so the page shown is scrollX divided by the width. onMeasure gives every child the
 * parent's size and jumps to currentPage, and onLayout places visible children left to right.
 * Touch handling intercepts horizontal drags past the touch slop, moves the content in
 * onTouchEvent, and on release snaps to a page chosen by fling speed or by nearness. snapToScreen
 * starts a Scroller animation that computeScroll advances frame by frame.
 */
package com.belvatro.safe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 仿Launcher的分屏滚动
 */
public class ScrollLayout extends ViewGroup {

	/**
	 * Animates page snaps; computeScroll reads its position on each frame.
	 */
	private Scroller scroller;
	/** 从第几屏开始 */
	private int startPage = 0;
	/** 当前页 */
	public int currentPage;
	/** 是否被拖拽 */
	private int dragging = 0;
	/** 最后X */
	private float lastX;
	/** 最后Y */
	private float lastY;
	/** 滚动几个像素才开始滑动 */
	private int touchSlop;

    private VelocityTracker velocityTracker;   //用于判断甩动手势 
    
	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		currentPage = startPage;
		// Minimum movement in pixels, scaled for the display, before a move counts as a drag.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * 智能滚到目标位置
	 */
	public void snapToDestination() {
		final int screenWidth = getWidth();
		// Rounds to the nearest page: with width 480 and scrollX 300, (300 + 240) / 480 = 1.
		snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
	}

	/**
	 * 滚动到第几屏
	 * 
	 * @param whichScreen
	 */
	public void snapToScreen(int whichScreen) {
		// get the valid layout page
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Does nothing when already on the target; otherwise the snap lasts two milliseconds per
		// pixel, so a 180-pixel move takes 360 ms.
		if (getScrollX() != (whichScreen * getWidth())) {
			final int delta = whichScreen * getWidth() - getScrollX();
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			// currentPage changes when the animation starts, not when it ends.
			currentPage = whichScreen;
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller is running, each frame moves to its current position and asks for
		// another frame; once it finishes, no more frames are requested.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = true;
		final int action = ev.getAction();

		// Once dragging, later moves go straight to onTouchEvent without further checks.
		if ((action == MotionEvent.ACTION_MOVE) && (dragging != 0)) {
			return true;
		}
		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			// A touch during a running snap is intercepted at once so the finger takes over the
			// page.
			dragging = scroller.isFinished() ? 0 : 1;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragging = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			int delta_X = (int) Math.abs(lastX - x);
			// Only horizontal distance is compared with the slop, so vertical moves stay with the
			// children.
			if (delta_X > touchSlop) {
				dragging = 1;
			}
			break;
		}
		if (dragging == 0) {
			intercept = false;
		}
		return intercept;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		{
			int childLeft = 0;
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View childView = getChildAt(i);
				// Gone children take no space; each visible child starts where the previous one
				// ended, all at top 0.
				if (childView.getVisibility() != View.GONE) {
					final int childWidth = childView.getMeasuredWidth();
					childView.layout(childLeft, 0, childLeft + childWidth,
							childView.getMeasuredHeight());
					childLeft += childWidth;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.e("ScrollLayout", "onMeasure");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec); // 一屏宽度
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec); // 模式

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Children get this view's own measure specs, so each page is measured with this
			// view's width.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		// 滚到当前屏，避免其它页面的内容显示
		scrollTo(currentPage * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

        // The tracker is obtained at the first event and recycled on ACTION_UP, so it holds one
        // gesture at a time.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);        
        
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			lastX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			// A positive delta means the finger moved left, which scrolls the content right.
			int detaX = (int) (lastX - x);

			lastX = x;

			// On the first page only leftward finger moves scroll; on any other page only
			// rightward ones do.
			if (currentPage == 0) {
				if (detaX > 0)
					scrollBy(detaX, 0);
			} else {
				if (detaX < 0)
					scrollBy(detaX, 0);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			dragging = 0;
			break;
		case MotionEvent.ACTION_UP:
			
			Log.e("ScrollLayout", "event : up");
			
			final VelocityTracker velocityTrackerTemp = velocityTracker;   
            // Velocity in pixels per second.
            velocityTrackerTemp.computeCurrentVelocity(1000);   
            int xVelocity = (int) velocityTrackerTemp.getXVelocity();   
            
            // A fling faster than 600 px/s moves one page in its direction if one exists there;
            // -800 px/s on page 0 of 3 goes to page 1, while slower releases snap to the nearest
            // page.
            if (xVelocity > 600 && currentPage> 0) {   
            	// Fling enough to move right   
                // 用户滑动速度较快时，直接滚到目标位置
            	snapToScreen(currentPage - 1);   
                
            } else if (xVelocity < -600 && currentPage < getChildCount() - 1) {   
                // Fling enough to move left   
            	snapToScreen(currentPage + 1);
            } else {
            	snapToDestination();   
            }   
            if (velocityTracker != null) {   
            	velocityTracker.recycle();   
                velocityTracker = null;   
            }   
			
			dragging = 0;
			break;
		default:
			break;
		}

		// Always consumes the event so the rest of the gesture keeps arriving here.
		return true;
	}
}
