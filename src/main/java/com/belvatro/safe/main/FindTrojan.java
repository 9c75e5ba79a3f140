/*
 * Shows a non-cancelable alert about a detected threat in an app or APK file, built from intent
 * extras. For an installed app it first checks that the package still exists. If it does not, it
 * sets a dispatcher flag according to the level extra and finishes without showing anything.
 * Otherwise it builds a message with the app label highlighted and offers uninstall and ignore
 * buttons. A third button is added for installs at level -10 or lower.
 */
package com.belvatro.safe.main;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Window;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.ActionDispatcher;
import unnamed.AlertDialogBuilder;
import unnamed.TrojanIgnoreListener;
import unnamed.TrojanNeutralListener;
import unnamed.TrojanUninstallListener;

public class FindTrojan extends AbstractActivity {

	public String packageName = null;
	String displayName = null;
	String appLabel = null;
	public boolean isApk = false;
	private String filePath = "";
	boolean fromInstall;

	public static String getFilePath(FindTrojan trojan) {
		return trojan.filePath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		packageName = getIntent().getStringExtra("pname");
		displayName = getIntent().getStringExtra("tname");
		appLabel = getIntent().getStringExtra("aname");
		fromInstall = getIntent().getBooleanExtra("frominstall",false);
		isApk = getIntent().getBooleanExtra("isapk", false);
		filePath = getIntent().getStringExtra("path");
		// Defaults to -1 when the extra is absent. That value selects defaultFlag below and never
		// adds the neutral button.
		int level = getIntent().getIntExtra("level", -1);

		// APK files skip the installed-package check.
		if (!isApk) {
			try {
				getPackageManager().getPackageInfo(packageName, 0);
			} catch (Exception e) {
				// Level 1 or above sets the flag to false; anything lower, including the default
				// -1, uses defaultFlag.
				if (level >= 1) {
					ActionDispatcher.setFlag(FindTrojan.this,false);
				} else {
					ActionDispatcher.setFlag(FindTrojan.this,ActionDispatcher.defaultFlag);
				}
				finish();
				return;
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append(displayName).append("\n")
				.append(getResources().getString(R.string.trojan_dialog_msg1))
				.append(appLabel)
				.append("\n")
				.append(getResources().getString(
						(isApk) ? R.string.trojan_dialog_apk_msg2
								: R.string.trojan_dialog_msg2));

		String msg = sb.toString();
		String colorText = appLabel;
		// The highlight covers the first occurrence of the label, so if displayName also contains
		// the label text, that earlier copy is the one colored.
		int start = msg.indexOf(colorText);
		SpannableString msp = new SpannableString(msg);
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#e95629"));
		msp.setSpan(fcs, start, start + colorText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AlertDialogBuilder trojanFoundBuilder = new AlertDialogBuilder(this)
				.setTitle(R.string.alert_dialog_title)
				.setIcon(R.drawable.dialog_icon).setCancelable(false)
				.setMessage(msp)
				.setMainButton(1)
				.setPositiveButton((isApk) ? R.string.trojan_dialog_uninstall_proxy
						: R.string.trojan_dialog_uninstall,new TrojanUninstallListener(this))
				.setNegativeButton(R.string.trojan_dialog_ignore,new TrojanIgnoreListener(this));
		// Needs both the install flag and a level of -10 or lower; for example, level -12 from an
		// install adds the button, while level -5 does not.
		if (fromInstall && level <= -10) {
			trojanFoundBuilder.setNeutralButton(R.string.trojan_dialog_battery,new TrojanNeutralListener(this));
		}
		trojanFoundBuilder.show();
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
