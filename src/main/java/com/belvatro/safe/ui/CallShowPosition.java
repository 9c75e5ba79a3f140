/*
 * Screen where the user drags moveButton to choose a position; dragging is handled by
 * MoveTouchListener, and double taps on the screen go through gestureDetector to
 * DoubleTapListener. The static getters expose the private frame, button and screen width to
 * outside helpers, and onResume posts InitPositionRunnable to place the button. Pressing Back
 * stores the button's position through SettingsPrefs.showAt.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belvatro.safe.R;

import unnamed.DoubleTapListener;
import unnamed.InitPositionRunnable;
import unnamed.MoveTouchListener;
import unnamed.SettingsPrefs;

public class CallShowPosition extends Activity implements GestureDetector.OnGestureListener{
	private FrameLayout mainFrame;
	private Button moveButton;
    private int screenWidth;
	
	private GestureDetector gestureDetector;
	
	public static int getScreenWidth(CallShowPosition position) {
		return position.screenWidth;
	}

	public static FrameLayout getMainFrame(CallShowPosition position) {
		return position.mainFrame;
	}

	public static Button getMoveButton(CallShowPosition position) {
		return position.moveButton;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Screen width in pixels, read before layout and exposed through getScreenWidth.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		setContentView(R.layout.call_show_position);
		mainFrame = (FrameLayout)findViewById(R.id.main_frame);
		moveButton = (Button)findViewById(R.id.move_btn);
		moveButton.setLongClickable(true);
		moveButton.setOnTouchListener(new MoveTouchListener(this));
		
		// The single-gesture callbacks below all return false or do nothing; double taps go to
		// DoubleTapListener.
		gestureDetector = new GestureDetector(this);
		gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this));
	}

	@Override
	public boolean onDown(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			// Saves the button's horizontal center and top edge; for example, left 100, width 60
			// and top 300 give showAt(this, 130, 300). Key repeats are skipped, and the press
			// still reaches the default handler.
			SettingsPrefs.showAt(this, moveButton.getLeft()+moveButton.getWidth()/2, moveButton.getTop());
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Position the move button after a short delay
		new Handler().postDelayed(new InitPositionRunnable(this), 200);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return gestureDetector.onTouchEvent(ev);
	}
}
