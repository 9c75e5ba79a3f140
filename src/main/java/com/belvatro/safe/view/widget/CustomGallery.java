/*
 * A Gallery that takes every touch for itself and lets flings through only on 240x320 screens, at
 * one fifth of the horizontal speed. A scrollDisabled flag can swallow touches and left/right
 * keys. Screen size is read once at construction from the display metrics.
 */
package com.belvatro.safe.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGallery extends Gallery {
	
	/**
	 * Screen size in pixels, set by initDisplayMetrics and checked by onFling.
	 */
	int screenWidth;
	int screenHeight;
	
	private boolean scrollDisabled = false;

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDisplayMetrics();
	}

	private void initDisplayMetrics() {
	
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		
		float density = dm.density; // 密度（0.75 / 1.0 / 1.5）
		int densityDpi = dm.densityDpi; // 密度DPI（120 / 160 / 240）
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		
		screenWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
		screenHeight = dm.heightPixels; // 屏幕高（像素，如：800px）
		
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy)
    {
		
        // Example: a fling at vx 1000 on a 240x320 screen reaches Gallery as 200; on any other
        // screen size the fling is dropped and false is returned.
        if (screenWidth == 240 && screenHeight == 320) {
        	return super.onFling(e1, e2, vx / 5f, vy);
		}
        return false;
    }
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
        // Always intercepting sends every gesture to this view's onTouchEvent rather than to child
        // items.
        return true;
        
    }
    
    /**
     * Handles key down events; D-pad left/right are consumed while scrolling is disabled.
     * 
     * @param keyCode
     *            the key code
     * @param event
     *            the event for the keyCode
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        	// When scrollDisabled is true, the key is reported as handled and the short-circuit
        	// means super is never called.
        	return this.scrollDisabled || super.onKeyDown(keyCode, event);
		default:
			return super.onKeyDown(keyCode, event);
        }
        
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        
        return this.scrollDisabled || super.onTouchEvent(ev);
    	
    }


}
