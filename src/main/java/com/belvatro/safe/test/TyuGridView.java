/*
 * Grid view that turns a long press into a drag of a floating image and drops it onto another
 * cell. onInterceptTouchEvent records the down point, marks the touched cell, and posts
 * longPressRunnable. Helper classes use the static accessors to set the private drag fields and to
 * start the drag. While dragImage exists, moves reposition the overlay window. ACTION_UP then
 * removes the overlay, asks the adapter to exchange the dragged and dropped cells, and asks
 * TestActivity to swap with its extra layout. With no drag, releasing opens the tapped menu entry
 * unless the finger moved more than 30 px.
 */
package com.belvatro.safe.test;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import unnamed.GridLongClickListener;
import unnamed.LongPressRunnable;
import unnamed.MenuData;
import unnamed.MenuEntry;
import unnamed.MenuGridAdapter;

public class TyuGridView extends GridView {
	private int dragPosition;
	private int dropPosition;

	private int dragPointX;
	private int dragPointY;
	private int dragOffsetX;
	private int dragOffsetY;
	private WindowManager.LayoutParams dragParams;
	private WindowManager windowManager;
	private ImageView dragImage;
	private int dragInset = 40;// this value keeps drag view a little above your
	// fingertip
	private int downX;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, used to measure how far the finger has
	 * moved.
	 */
	private int downY;
	private Runnable longPressRunnable;
	/**
	 * Set when movement passes 30 px before a drag begins, and it stops the entry from opening on
	 * release.
	 */
	private boolean longPressCancelled;
	public MotionEvent downEvent;
	private Activity activity;

	public TyuGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		longPressRunnable = new LongPressRunnable(this);
		setOnLongClickListener(new GridLongClickListener(this));
	}

	/**
	 * Same hit test as the activity's, but over this grid's own children, whose indices start at
	 * the first visible item.
	 */
	private int findChildIndexAt(int x, int y) {
		View childView;
		ViewGroup layout;
		int index;
		int totalCount;

		layout = this;
		totalCount = layout.getChildCount();
		for (index = 0; index < totalCount; index++) {
			childView = layout.getChildAt(index);
			if (childView.getVisibility() == View.VISIBLE) {
				Rect childRect = new Rect();
				childView.getGlobalVisibleRect(childRect);
				if (childRect.contains(x, y)) {
					return index;
				}
			}
		}

		return -1;
	}

	/**
	 * These static accessors expose private state to the listener and runnable helpers, and each
	 * setter returns the value it stored.
	 */
	public static int getDragPosition(TyuGridView view) {
		return view.dragPosition;
	}

	public static int setDragPosition(TyuGridView view, int value) {
		view.dragPosition = value;
		return value;
	}

	public static int childIndexAt(TyuGridView view, int x, int y) {
		return view.findChildIndexAt(x, y);
	}

	/**
	 * Any previous overlay is removed first, so only one exists at a time. Example: x = 300,
	 * dragPointX = 40 and dragOffsetX = 10 place the window at 270. FLAG_NOT_TOUCHABLE keeps
	 * touches going to the grid rather than the overlay.
	 */
	private void startDrag(Bitmap bitmap, int x, int y) {
		removeDragView();
		this.dragParams = new WindowManager.LayoutParams();
		System.out.println("X: "+x+" dragPointX: "+dragPointX+" dragOffsetX: "+dragOffsetX);
		dragParams.gravity = Gravity.TOP | Gravity.LEFT;
		dragParams.x = x - dragPointX + dragOffsetX;
		dragParams.y = y - dragPointY + dragOffsetY;
		dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.windowAnimations = 0;

		ImageView v = new ImageView(getContext());
		v.setImageBitmap(bitmap);
		this.windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(v, dragParams);
		this.dragImage = v;
	}

	public static void beginDrag(TyuGridView view, Bitmap bitmap, int x, int y) {
		view.startDrag(bitmap, x, y);
	}

	public static boolean superInterceptTouchEvent(TyuGridView view, MotionEvent event) {
		return view.superOnInterceptTouchEvent(event);
	}

	public static int setDropPosition(TyuGridView view, int value) {
		view.dropPosition = value;
		return value;
	}

	public static Activity getActivity(TyuGridView view) {
		return view.activity;
	}

	/**
	 * Keeps the overlay following the finger, set back by dragInset compared with the start
	 * placement. With the same numbers and dragInset 40, x is 230. Does nothing when no drag is
	 * active.
	 */
	private void updateDragView(int x, int y) {
		if (this.dragImage != null) {
			this.dragParams.alpha = 0.6f;
			this.dragParams.x = x - dragPointX + dragOffsetX - dragInset;
			this.dragParams.y = y - dragPointY + dragOffsetY - dragInset;
			Log.v("position:", x + "," + y);
			this.windowManager.updateViewLayout(dragImage, dragParams);
		}
	}

	public static int getDragInset(TyuGridView view) {
		return view.dragInset;
	}

	public static int setDragPointX(TyuGridView view, int value) {
		view.dragPointX = value;
		return value;
	}

	/**
	 * If the release lands outside every cell, dropPosition keeps its previous value. The adapter
	 * exchange runs only when that value differs from dragPosition.
	 */
	private void finishDrag(int x, int y) {
		int position = findChildIndexAt(x, y);
		if (position != -1) {
			this.dropPosition = position;
		}
		if (this.dropPosition != this.dragPosition) {
			System.out.println("dragPosition: "+dragPosition+" dropPosition: "+dropPosition);
			((MenuGridAdapter) getAdapter()).exchange(this.dragPosition,
					this.dropPosition);
		}
	}

	public static int setDragPointY(TyuGridView view, int value) {
		view.dragPointY = value;
		return value;
	}

	public static int setDragOffsetX(TyuGridView view, int value) {
		view.dragOffsetX = value;
		return value;
	}

	public static int setDragOffsetY(TyuGridView view, int value) {
		view.dragOffsetY = value;
		return value;
	}

	public static int setDragInset(TyuGridView view, int value) {
		view.dragInset = value;
		return value;
	}

	/**
	 * Does nothing when no overlay exists, so it can be called repeatedly.
	 */
	public void removeDragView() {
		if (dragImage != null) {
			windowManager.removeView(dragImage);
			dragImage = null;
		}
	}

	public void setActivity(TestActivity value) {
		this.activity = value;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean handled = false;

		// ACTION_DOWN is never intercepted, so children still receive it while the long-press
		// timer starts. When no cell is hit, getChildAt(-1) returns null and the restyling is
		// skipped.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downEvent = ev;
			int x = (int) ev.getRawX();
			int y = (int) ev.getRawY();
			downX = x;
			downY = y;

			int position = findChildIndexAt(x, y);
			ViewGroup itemView = (ViewGroup) this.getChildAt(position);
			if (itemView != null) {
				((TestActivity) activity).setItemState(itemView, 2);
			}
			this.postDelayed(longPressRunnable,
					ViewConfiguration.getLongPressTimeout());
			// The runnable fires after the system long-press timeout unless it is removed first.
			longPressCancelled = false;
		} else {
			handled = super.onInterceptTouchEvent(ev);
		}

		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;

		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();
		boolean bOut = false;
		// Without an active drag, a move of more than 30 px cancels the pending long press, tested
		// by squared distance against 900. Example: 20 px right and 25 px down gives 400 + 625 =
		// 1025, which cancels.
		if (dragImage == null || dragPosition == -1) {
			if (dragImage == null && MotionEvent.ACTION_MOVE == ev.getAction()) {
				if((x - downX) * (x - downX) + (y - downY) * (y - downY) > 30 * 30) {
					longPressCancelled = true;
					this.removeCallbacks(longPressRunnable);
				}
				handled = super.onTouchEvent(ev);
				return handled ;
			}
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_MOVE:
				updateDragView(x, y);
				return true;

			// bOut marks a drag release so that the tap-open below is skipped. When activity is
			// null, this case falls through into the ACTION_CANCEL handling.
			case MotionEvent.ACTION_UP:
				bOut = true;
				removeDragView();
				finishDrag(x, y);
				if (activity != null) {
					((TestActivity) activity).swapItems((int) ev.getRawX(),
							(int) ev.getRawY(),
							dragPosition);
					break;
				}

			case MotionEvent.ACTION_CANCEL:
				removeDragView();
				this.removeCallbacks(longPressRunnable);
				break;
			default:
				break;
			}
		}

		// After a drag, dragImage is already null, so the adapter refresh runs on every release.
		// An entry opens only for a non-drag release that hit a cell and was not cancelled by
		// movement. getFirstVisiblePosition turns the child index into a list index.
		if (dragImage == null && MotionEvent.ACTION_UP == ev.getAction()) {
			this.removeCallbacks(longPressRunnable);
			(((TestActivity) activity).adapter).notifyDataSetChanged();
			if(!bOut) {
				
			int position = findChildIndexAt(x, y);
			if (position >= 0) {
				try {
					if(!longPressCancelled) {
						MenuData.open(this.getContext(), 
							(MenuEntry) MenuData.items.get(position + this.getFirstVisiblePosition()),
							this.activity);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			}
			
		}

		// Every path that reaches this line also passes the event to GridView's own touch
		// handling.
		handled = super.onTouchEvent(ev);

		return handled;
	}

	/**
	 * Lets the static superInterceptTouchEvent reach GridView's own interception, bypassing this
	 * class's override.
	 */
	private boolean superOnInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

}
