/*
 * A two-part vertical panel: a header of height topOffset sits above a content panel, and the
 * layout scrolls its own contents between 0 (header fully shown) and scrollRange (content pushed
 * up over the header's space). onInterceptTouchEvent takes vertical drags away from the inner
 * scrollTarget only when that target is at its top. onTouchEvent then moves the layout with the
 * finger, clamped to that range. On release, fling velocity or the halfway point picks a state,
 * and scrollToState animates to it through the Scroller, which computeScroll advances frame by
 * frame.
 */
package com.belvatro.safe.optimize.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.belvatro.safe.R;

import java.lang.reflect.Field;

public class DragLayout extends LinearLayout
{
	/**
	 * Threshold in pixels per second, matching computeCurrentVelocity(1000); being static, it is
	 * shared by every instance.
	 */
	public static int flingVelocity = 600;
	
	private Scroller scroller = null;
	private int touchSlop;
	private VelocityTracker velocityTracker = null;
	/**
	 * Largest allowed scrollY; set equal to topOffset, so a full scroll moves the header
	 * completely out of view.
	 */
	private int scrollRange;
	private int topOffset;
	/**
	 * Default used when the styleable attribute at index 0 is absent.
	 */
	private float heightRatio = 0.3f;
	/**
	 * Shared by intercept and touch handling so a drag begun during interception continues from
	 * the same point.
	 */
	private float lastTouchY = 0.0f;
	
	private View scrollTarget;
	
	public DragLayout(Context context)
	{
		super(context, null);
		
		init(context, null);
	}
	
	public DragLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		init(context, attrs);
	}
	
	@SuppressWarnings("deprecation")
	private void init(Context context, AttributeSet attrs)
	{
		final ViewConfiguration viewConfig = ViewConfiguration.get(context);
		touchSlop = viewConfig.getScaledTouchSlop();
		scroller = new Scroller(context);
		DisplayMetrics metrics = new DisplayMetrics(); 
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))   
	       .getDefaultDisplay()   
	       .getMetrics(metrics);   
		int screenHeight = metrics.heightPixels;
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragLayout);
		heightRatio = a.getFloat(0, heightRatio);
		a.recycle();
		
		// Example: screen height 1920 and ratio 0.3 give 576; minus an upper height of 96 gives
		// 480, then minus a 72 pixel status bar gives 408.
		topOffset = (int)(screenHeight*heightRatio - getResources().getDimension(R.dimen.drag_layout_upper_height));
		//获取到status_bar_height
		topOffset = topOffset - getStatusBarHeight();
		scrollRange = topOffset;
		
		//Drag, header
		LinearLayout header = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.drag_layout_header, this, false);
		// Added first so it is child 0, the child that onMeasure sizes to topOffset.
		addView(header, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		//Drag, content
		LinearLayout content = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.drag_layout_content, this, false);
		addView(content);
		
		// isAtTop dereferences this, so the content layout must contain this id.
		scrollTarget = content.findViewById(R.id.scroll_target);
	}
	
	private void settle()
	{	
		//down 0=% up 1=full
		final int state = (getScrollY() / (scrollRange/2)) < 1 ? 0 : 1;
		scrollToState(state);
	}
	
	private boolean isAtTop()
	{
		boolean atTop = false;
		if(scrollTarget instanceof ListView)
		{
			final ListView target = (ListView)scrollTarget;
			// An empty list, or a first item whose top edge is flush at 0, counts as at the top.
			atTop = target.getChildAt(0) == null ||                  
					        (target.getFirstVisiblePosition() == 0 &&  
					         target.getChildAt(0).getTop() == 0);
		}
		else
		{
			atTop = scrollTarget.getScrollY() == 0;
		}
		
		return atTop;
	}
	
	private boolean isAtBottom()
	{
		return getScrollY() == scrollRange;
	}
	
	private int getStatusBarHeight()
	{
		Class<?> c = null;
        Object obj = null;
        Field field = null;
        
        int resId = 0, statusBarHeight = 0;

        try
        {
            // Reads the framework's internal dimension by reflection; any failure returns 0,
            // leaving topOffset unreduced.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            resId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resId);

            return statusBarHeight;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		int height = parentHeight - 
				(int)getResources().getDimension(R.dimen.drag_bar) - (int)getResources().getDimension(R.dimen.main_title);
		
		final int count = getChildCount();
		
		for(int i = 0; i < count; i++)
		{
			ViewGroup child = (ViewGroup)getChildAt(i);
			if(child != null)
			{
				// topOffset minus scrollRange is 0 as set in init, so the content gets the full
				// available height and its lower part is revealed by scrolling.
				int childHeight = height - (topOffset - scrollRange);
				if(i == 0)
				{
					childHeight = topOffset;
				}
				
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(childHeight, heightMode));
			}
		}
		
		setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, heightMode));
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		final int count = getChildCount();
		int top = 0;
		for(int i = 0; i < count; i++)
		{
			ViewGroup child = (ViewGroup)getChildAt(i);
			if(child != null)
			{
				int height = child.getMeasuredHeight();
				
				// Children are stacked from top 0, so the content begins exactly at the header's
				// bottom.
				child.layout(0, top, r - l, top + height);
				
				top += height;
			}
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		switch(action)
		{
			case MotionEvent.ACTION_DOWN:
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float diff = event.getY() - lastTouchY;
				// Positive diff means the finger moves down. Downward drags are taken whenever the
				// inner view is at its top; upward ones only while the layout is not yet fully
				// expanded.
				if(diff > touchSlop && isAtTop())
				{
					return true;
				}
				else if(diff < -touchSlop && isAtTop() && !isAtBottom())
				{
					return true;
				}
				break;
		}
		
		return super.onInterceptTouchEvent(event);
	}
	
	public void expand()
	{
		scrollToState(1);
	}
	
	public void scrollToState(int state)
	{
		// This is a delta, not a position: with range 400 and scrollY 150, state 1 gives 250 over
		// 260 ms, and state 0 gives -150 over abs(-140) = 140 ms.
		final int targetY = state * scrollRange - getScrollY();
		scroller.startScroll(0, getScrollY(), 0, targetY, Math.abs(targetY + 10));
		invalidate();
	}
	
	public void collapse()
	{
		scrollToState(0);
	}
	
	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset()) 
		{
	        final int x = scroller.getCurrX();
	        final int y = scroller.getCurrY();
	        scrollTo(x, y);
	        // Keeps requesting frames until computeScrollOffset reports the animation finished.
	        postInvalidate();
	    }
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		
		final int action = event.getAction();
		final float eventY = event.getY();
		switch(action)
		{
			case MotionEvent.ACTION_DOWN:
				lastTouchY = eventY;
				if (scroller != null)
                {
                    // A new touch stops any running settle animation so the finger takes over from
                    // the current position.
                    if (!scroller.isFinished())
                    {
                    	scroller.abortAnimation();
                    }
                }
				break;
			case MotionEvent.ACTION_MOVE:
				int oldScrollY = getScrollY();
				// Positive when the finger moves up, which raises scrollY.
				int diff = (int)(lastTouchY - eventY);
				if (oldScrollY <= 0 && diff <= 0)
                {
                    scrollTo(0, 0);
                }
                else if (oldScrollY > scrollRange && diff >= 0)
                {
                    scrollTo(0, scrollRange);
                }
                else
                {
                    // Trims the step to stay within range: scrollY 380, range 400 and diff 50
                    // becomes 20.
                    if(oldScrollY + diff > scrollRange)
                    {
                        diff = scrollRange - oldScrollY;
                    }
                    else if (oldScrollY + diff < 0)
                    {
                        diff = -oldScrollY;
                    }
                    
                    scrollBy(0, diff);
                }
				
                lastTouchY = eventY;
				break;
			case MotionEvent.ACTION_UP:
				VelocityTracker tracker = velocityTracker;
				tracker.computeCurrentVelocity(1000);
				// Positive velocity is downward motion, which collapses; a strong upward fling
				// expands; anything slower settles by the halfway rule.
				int initialVelocity = (int) tracker.getYVelocity();
				//down
				if(initialVelocity > flingVelocity)
				{
					collapse();
				}
				//up
				else if(initialVelocity < -flingVelocity)
				{
					expand();
				}
				else
				{
					settle();
				}
				
				if (velocityTracker != null)
                {
					velocityTracker.recycle();
					velocityTracker = null;
                }
				break;
		}
	
		// Every event is consumed so the gesture keeps arriving here.
		return true;
	}
}
