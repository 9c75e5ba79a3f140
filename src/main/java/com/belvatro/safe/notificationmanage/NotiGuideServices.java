/*
 * A started service that lays a floating guide view across the top of the screen. onCreate sends
 * message 0 to a NotiGuideHandler built with this service, 500 ms later. showFloatWindow is the
 * static hook that runs addFloatView, which builds window parameters, inflates the layout, wires
 * the close button and adds the view through WindowManager. onDestroy removes the view only if one
 * was added, since floatView stays null until then.
 */
package com.belvatro.safe.notificationmanage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View.MeasureSpec;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.belvatro.safe.R;

import unnamed.LogUtil;
import unnamed.NotiGuideCloseListener;
import unnamed.NotiGuideHandler;

public class NotiGuideServices extends Service {

	/**
	 * Stays null until addFloatView runs; onDestroy checks it before touching windowManager.
	 */
	public RelativeLayout floatView;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service works only through startService, as
		// NotiListActivity uses it.
		return null;
	}

	private void addFloatView() {
		layoutParams = new WindowManager.LayoutParams();
		getApplication();
		windowManager = (WindowManager) getApplication().getSystemService(
				Context.WINDOW_SERVICE);
		LogUtil.debug("FxService", "mWindowManager--->" + windowManager);
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		// NOT_FOCUSABLE keeps key input with the window underneath, and NOT_TOUCH_MODAL passes
		// touches outside the view to windows below, so the screen beneath stays usable.
		layoutParams.flags = LayoutParams.FLAG_FULLSCREEN
				| LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// Anchored at the top-left corner with x and y at 0, full width and content height, the
		// view forms a banner along the top edge.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;

		// Inflating with a null parent ignores the root's XML layout params; the WindowManager
		// params set above decide its size.
		floatView = (RelativeLayout) LayoutInflater.from(getApplication())
				.inflate(R.layout.noti_float_layout, null);

		((ImageButton) floatView.findViewById(R.id.noti_guide_close))
				.setOnClickListener(new NotiGuideCloseListener(this));

		// addView throws if the window type is refused, and floatView is already non-null by then,
		// so onDestroy would still try to remove it.
		windowManager.addView(floatView, layoutParams);

		floatView.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	public static void showFloatWindow(NotiGuideServices ctx) {
		ctx.addFloatView();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.debug("FxService", "oncreat");
		// The handler field is assigned during construction, so it exists here even though it is
		// declared below.
		handler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (floatView != null) {
			// Removing the view stops the overlay from outliving the service.
			windowManager.removeView(floatView);
		}
	}

	public Handler handler = new NotiGuideHandler(this);

}
