/*
 * Activity base that registers each instance with ActivityRegistry for its lifetime and reports
 * pause and resume to ActivityTracker. It also dismisses any progress dialog on destroy, and
 * passes key events straight to the parent.
 */
package com.belvatro.safe.uibase;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;

import unnamed.ActivityTracker;
import unnamed.ActivityRegistry;

/**
 * Base activity of our activities
 * 
 */
public abstract class BaseActivity extends AbstractActivity {
	/**
	 * Subclasses assign this dialog; onDestroy dismisses it if it is non-null.
	 */
	protected ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ActivityRegistry.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.remove(this);
		if (progressDialog != null){
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The false and true flags tell the tracker whether the activity is leaving or entering
		// the foreground.
		ActivityTracker.track(this, null, false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		ActivityTracker.track(this, null, true);
		super.onResume();
	}
}
