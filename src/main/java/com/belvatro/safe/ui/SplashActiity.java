/*
 * Picks the first screen at launch and then finishes itself. It sets a density level once per
 * process from the screen width, runs StartupInitializer with any exception ignored, refreshes the
 * date and version values cached in static HarassModeHelper fields, and clears the stored session
 * token and secret when the saved version is below 88. It opens AppFirstView when the versions
 * differ, the stored date is not today, or the carrier name starts with one of two prefixes;
 * otherwise it opens SecurityGuarder2.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.belvatro.safe.ui_rebuild.SecurityGuarder2;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ActivityTracker;
import unnamed.HarassModeHelper;
import unnamed.AppPreferences;
import unnamed.CarrierHelper;
import unnamed.StartupInitializer;

public class SplashActiity extends Activity {// 判断跳转到哪个界面
	/**
	 * Set when AppFirstView is started, so the SecurityGuarder2 branch is skipped and only one
	 * screen opens.
	 */
	private boolean bStarDone = false;// 是否跳转

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityTracker.add(SplashActiity.this);
		// The static flag limits this to the first splash in the process.
		if (!HarassModeHelper.densityInitialized) {
			HarassModeHelper.densityInitialized = true;
			DisplayMetrics dm = new DisplayMetrics();// 按屏幕宽度设置密度等级
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Width bands: above 485 px gives 2, 331 to 485 gives 1, 251 to 330 gives 0, anything
			// else -1; a 480 px wide screen gets 1.
			if (dm.widthPixels > 485) {
				AppPreferences.setDensityLevel(SplashActiity.this, 2);
			} else if (dm.widthPixels > 330) {
				AppPreferences.setDensityLevel(SplashActiity.this, 1);
			} else if (dm.widthPixels > 250) {
				AppPreferences.setDensityLevel(SplashActiity.this, 0);
			} else {
				AppPreferences.setDensityLevel(SplashActiity.this, -1);
			}

		}

		try {
			StartupInitializer.init(SplashActiity.this);
		} catch (Exception e) {
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String curDate = df.format(new Date(System.currentTimeMillis()));
		// The last run date, in yyyyMMdd form: reloaded until it holds today's date, then kept.
		if (!curDate.equals(HarassModeHelper.savedDate)) {
			HarassModeHelper.savedDate = AppPreferences
					.loadDeviceId(SplashActiity.this);
		}
		String lastDate = HarassModeHelper.savedDate;

		// Reloads both versions when either is still negative or they differ; once they are equal
		// and non-negative the cached values are reused.
		if (HarassModeHelper.savedVersion < 0
				|| HarassModeHelper.currentVersion < 0
				|| HarassModeHelper.savedVersion != HarassModeHelper.currentVersion) {
			HarassModeHelper.savedVersion = AppPreferences
					.loadStoredVersion(SplashActiity.this);
			HarassModeHelper.currentVersion = AppPreferences
					.loadCurrentVersion(SplashActiity.this);
		}

		int sv = HarassModeHelper.savedVersion;// 判断版本
		int nv = HarassModeHelper.currentVersion;

		String sIMSI = CarrierHelper.getCarrierName(SplashActiity.this);

		if (sv < 88) {
			AppPreferences.clearSessionToken(SplashActiity.this, "");
			AppPreferences.clearSessionSecret(SplashActiity.this, "");
		}

		// && binds tighter than ||, so the carrier prefixes are tested only when the name is not
		// null.
		if (sv != nv || !curDate.equals(lastDate) || sIMSI != null
				&& (sIMSI.startsWith("3G") || sIMSI.startsWith("TianWang"))) {
			Intent intent = new Intent();
			if (sv != nv) {
				// newv is added only on a version change, not when the date or the carrier alone
				// caused the jump.
				intent.putExtra("newv", true);
			}
			bStarDone = true;

			intent.setClass(SplashActiity.this, AppFirstView.class);
			startActivity(intent);
		}

		if (!bStarDone) {
			Intent intent = new Intent();
			intent.setClass(SplashActiity.this, SecurityGuarder2.class);
			startActivity(intent);
			bStarDone = false;
		}

		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(SplashActiity.this);
	}
}
