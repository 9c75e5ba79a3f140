package com.belvatro.safe.uibase.fragment;

import android.content.Context;
import android.util.AttributeSet;

/** The pager the tab screens use (ControlScrollViewPager adds its scroll lock): the support ViewPager. */
public class ViewPager extends android.support.v4.view.ViewPager {
    private boolean scrollEnabled = true;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentPage() {
        return getCurrentItem();
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    /** With scrolling off, swipes do not turn the page (setCurrentItem still does). */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /** In edit (selection) mode the pages do not turn by swiping. */
    public void setEditMode(boolean editing) {
        setScrollEnabled(!editing);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
