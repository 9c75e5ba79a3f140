/*
 * Routes entry into the memory acceleration feature. On a first launch, when force-stop is
 * supported and the guide has not been shown, it shows a popup with two buttons and clears the
 * first-launch flag. In every other case it starts MemAccActivity, or MFScanActivity when
 * accessibility services are on and a force-stop has happened before, and then finishes itself.
 */
package com.belvatro.safe.memoryaccelerate;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.belvatro.safe.R;
import com.belvatro.safe.memoryaccelerate.force_new.MFScanActivity;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.sdks.accessibility.AccessibiltyManager;

import unnamed.AppPrefs;
import unnamed.AppState;
import unnamed.GuideFirstClickListener;
import unnamed.GuideSecondClickListener;
import unnamed.ToastUtil;

public class MemoryAccelerateGuideActivity extends AbstractActivity {

	/**
	 * Must run after setContentView, because both buttons live in the popup layout.
	 */
	void bindViews() {
		this.firstButton = (LinearLayout) findViewById(R.id.first);
		this.secondButton = (LinearLayout) findViewById(R.id.second);
		this.firstButton.setOnClickListener(new GuideFirstClickListener(this));
		this.secondButton.setOnClickListener(new GuideSecondClickListener(this));
	}

	private boolean guideShown = false;
	private LinearLayout firstButton;
	private LinearLayout secondButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean firstLaunch = AppPrefs.isFirstLaunch(MemoryAccelerateGuideActivity.this);
		this.guideShown = AppPrefs.isGuideShown(this);
		Intent intent;
		if (firstLaunch) {
			if (AppState.isForceStopSupported() && !this.guideShown) {
				setContentView(R.layout.activity_forceguide_popup);
				bindViews();
				// Cleared once the popup is shown, so later opens take the non-first-launch
				// branch.
				AppPrefs.setFirstLaunch(
						MemoryAccelerateGuideActivity.this,
						false);

			} else {
				intent = new Intent();
				intent.setClass(this, MemAccActivity.class);
				ToastUtil.startActivitySafely(this, intent);
				finish();
			}
		} else { // 不是第一次打开
			// On later opens the popup is never shown again, even if guideShown is still false;
			// this branch only chooses a target activity.
			if (AppState.isForceStopSupported() && !this.guideShown) {
				boolean everForceStoped = AppPrefs.isEverForceStopped(MemoryAccelerateGuideActivity.this);

				if (AccessibiltyManager.getAccessibiltyManager(
						this.getApplicationContext()).getServicesStatus()) {
					if (!everForceStoped) {
						intent = new Intent();
						intent.setClass(this, MemAccActivity.class);
						ToastUtil.startActivitySafely(this, intent);
						finish();
					} else { // 进行强停
						intent = new Intent();
						intent.setClass(MemoryAccelerateGuideActivity.this,
								MFScanActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						ToastUtil.startActivitySafely(this, intent);
						finish();
					}
				} else {
					// With accessibility services off, the stored force-stop flag is reset before
					// falling back to the plain activity.
					AppPrefs.setEverForceStopped(MemoryAccelerateGuideActivity.this, false);
					intent = new Intent();
					intent.setClass(this, MemAccActivity.class);
					ToastUtil.startActivitySafely(this, intent);
					finish();
				}
			} else {
				intent = new Intent();
				intent.setClass(this, MemAccActivity.class);
				ToastUtil.startActivitySafely(this, intent);
				finish();
			}
		}
	}

}
