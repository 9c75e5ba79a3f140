/*
 * A pager whose swiping can be switched off with setLocked; while it is locked, touches are
 * swallowed and child scroll checks report true.
 */
package com.belvatro.safe.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvatro.safe.uibase.fragment.ViewPager;

public class ControlScrollViewPager extends ViewPager {

	private boolean locked = false;
	
	public ControlScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlScrollViewPager(Context context) {
		super(context);
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// While locked, every child is reported as scrollable, whatever the direction dx.
		if(this.locked)
			return true;
		else
			return super.canScroll(v, checkV, dx, x, y);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The event is consumed without calling the superclass, so the superclass never sees it
		// while the pager is locked.
		if(this.locked)
			return true;
		else 
			return super.onTouchEvent(ev);
	}

}
