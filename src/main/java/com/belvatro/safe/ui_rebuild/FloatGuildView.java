/*
 * Holds an ImageView for display as a floating window through the system WindowManager. The static
 * instance field tracks the one being shown, and removeFloatView detaches it and clears the field.
 */
package com.belvatro.safe.ui_rebuild;

import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;

public class FloatGuildView extends ImageView {
	
	public WindowManager windowManager;
	public WindowManager.LayoutParams layoutParams;
	public static FloatGuildView instance = null;
	
	static Context appContext;

	public FloatGuildView(Context context) {
		super(context);
		windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		appContext = context.getApplicationContext();
	}
	
	public static void removeFloatView(Context context){
		// When nothing is tracked this does nothing, so repeated calls are harmless.
		if(instance != null){
			WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(instance);
			instance = null;
		}
	}
}
