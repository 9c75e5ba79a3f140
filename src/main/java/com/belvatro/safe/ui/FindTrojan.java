/*
 * Activity that shows a warning dialog about an app named in the launching intent and offers to
 * uninstall it. onCreate reads the pname, tname and aname extras, builds a message with the aname
 * text in red, and shows a dialog that cannot be cancelled, whose OK and Cancel buttons go to
 * listener classes. uninstallApp sends ACTION_DELETE for pname and finishes.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Window;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.AlertDialogBuilder;
import unnamed.FindTrojanCancelListener;
import unnamed.FindTrojanConfirmListener;

public class FindTrojan extends Activity {

	String packageName = null;
	String targetName = null;
	String appName = null;
	
	public void uninstallApp() {
		// ACTION_DELETE expects a package: URI naming the app to remove.
		Uri packageURI = Uri.fromParts("package", packageName, null);
		Intent uninstaller = new Intent(Intent.ACTION_DELETE, packageURI);

		startActivity(uninstaller);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityTracker.register(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		packageName = getIntent().getStringExtra("pname");
		targetName = getIntent().getStringExtra("tname");
		appName = getIntent().getStringExtra("aname");
		
		String mark = targetName + "\n" + 
				getResources().getString(R.string.element_desc_trojan1) + appName + "\n" + 
				getResources().getString(R.string.element_desc_trojan2);

		SpannableString ss = new SpannableString(mark);

		// appName must be in the intent; the red span covers the first place it appears in mark,
		// which may fall inside targetName if that text contains it.
		int start = mark.indexOf(appName);
		ss.setSpan(new ForegroundColorSpan(Color.RED), start, start + appName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		new AlertDialogBuilder(this)
				.setTitle(R.string.sec)
				.setIcon(R.drawable.sec_warning)
				.setCancelable(false)
				.setMessage(ss)
				.setPositiveButton(android.R.string.ok, new FindTrojanConfirmListener(this))
				.setNegativeButton(R.string.common_cancel, new FindTrojanCancelListener(this)).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		ActivityTracker.unregister(this);
	}
	
	
}
