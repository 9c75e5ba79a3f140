/*
 * An ImageView that keeps the application-wide WindowManager and a fresh LayoutParams for use as a
 * floating window, plus a public static instance slot.
 */
package com.belvatro.safe.main;

import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;

public class FloatGuildView extends ImageView {
	Context appContext;
	public static FloatGuildView instance = null;
	public WindowManager windowManager;
	public WindowManager.LayoutParams layoutParams;

 public	FloatGuildView(Context context) {
		super(context);
		appContext = context.getApplicationContext();
		windowManager = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
	}

		
	}
