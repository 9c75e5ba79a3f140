/*
 * Applies a screen brightness passed in the launching intent and then hands off to
 * BrightnessRunnable. A value of 1 in the "isauto" extra switches the system setting to automatic
 * brightness. Any other value selects manual mode, sets this window's brightness and writes the
 * "lightValue" extra to the system brightness setting. The runnable is posted 10 ms after
 * onCreate.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

import com.belvatro.safe.R;

import unnamed.BrightnessRunnable;
import unnamed.ActivityTracker;

/**
 * 功能描述：设置屏幕亮度
 */

public class SetLightActivity extends Activity {

	private ContentResolver resolver;
	private Runnable brightnessTask;
	private Handler handler;
	private int lightValue;
    private int autoMode;
	public static void setScreenBrightness(ContentResolver resolver, int brightness) {
		// Writes the system value, then notifies observers registered on that setting's URI.
		Uri uri = Settings.System.getUriFor("screen_brightness");
		Settings.System.putInt(resolver, "screen_brightness", brightness); // 保存设置值
		resolver.notifyChange(uri, null);
	}

	// set manual brightness ,system manual mode
	public void setManualBrightness() {
		Settings.System.putInt(resolver, "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	// set auto brightness
	public void setAutoBrightness() {
		Settings.System.putInt(resolver, "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_loading);
		ActivityTracker.register(this);	
		resolver = getContentResolver();
		Intent intent = getIntent();
		//模式 0：手动模式  1：自动模式
        autoMode = intent.getIntExtra("isauto", 100);
	   //亮度值
		lightValue = intent.getIntExtra("lightValue", 100);
		// Both extras default to 100 when absent, so an intent without "isauto" takes the manual
		// branch.
		if (autoMode == 1) {
	        setAutoBrightness();
	    }else {
	    	setManualBrightness();
	    	WindowManager.LayoutParams param = getWindow().getAttributes();
			// Window brightness is a fraction from 0 to 1, so a value of 100 gives about 0.39 and
			// 255 gives 1.0.
			param.screenBrightness = Float.valueOf(lightValue)* (1 / 255.0F);
			getWindow().setAttributes(param);
		    setScreenBrightness(resolver, lightValue);
	    }
		brightnessTask = new BrightnessRunnable(SetLightActivity.this);
		handler = new Handler();
		// The follow-up task runs 10 ms later on the handler created here in onCreate.
		handler.postDelayed(brightnessTask, 10);
	}
  	@Override
	protected void onDestroy() {
		super.onDestroy();
        ActivityTracker.unregister(this);
	}
}
