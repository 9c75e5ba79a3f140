/*
 * Sets the screen brightness from intent extras. In automatic mode it only switches the system
 * brightness mode. Otherwise it switches to manual mode and applies the level both to this window
 * and to the system setting. In both cases a BrightnessRestoreTask is posted 10 ms after creation.
 */
package com.belvatro.safe.desktop.taskstack;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.BrightnessRestoreTask;

public class SetLightActivity extends AbstractActivity {
	private int lightValue;
	private int isAuto;
	private Handler handler;
	private Runnable delayedTask;
	private ContentResolver resolver;

	//设置屏幕亮度
	public static void setScreenBrightness(ContentResolver cR, int brightness) {
		// The value is written to the system settings, and observers registered on that URI are
		// then notified of the change.
		Uri uri = android.provider.Settings.System
				.getUriFor("screen_brightness");
		android.provider.Settings.System.putInt(cR, "screen_brightness",
				brightness);
		cR.notifyChange(uri, null);
	}

	public void setBrightnessManual() {
		Settings.System.putInt(resolver, "screen_brightness_mode",
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public void setBrightnessAuto() {
		Settings.System.putInt(resolver, "screen_brightness_mode",
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light_setting);
		resolver = getContentResolver();
		Intent intent = this.getIntent();
		// Both extras default to 100 when absent, so a missing "isauto" leads to manual mode.
		isAuto = intent.getIntExtra("isauto", 100);
		lightValue = intent.getIntExtra("lightValue", 100);

		if (isAuto == 1) {
			setBrightnessAuto();
		} else {
			setBrightnessManual();

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// The window expects a fraction from 0 to 1, so the 0–255 level is scaled, e.g. 255
			// gives 1.0 and 100 gives about 0.39.
			lp.screenBrightness = Float.valueOf(lightValue) * (1.0f / 255.0f);
			getWindow().setAttributes(lp);
			setScreenBrightness(resolver, lightValue);
		}
		delayedTask = new BrightnessRestoreTask(this);
		handler = new Handler();
		// The handler is created on the thread running onCreate, and the task runs on its looper
		// after 10 ms.
		handler.postDelayed(delayedTask, 10);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
