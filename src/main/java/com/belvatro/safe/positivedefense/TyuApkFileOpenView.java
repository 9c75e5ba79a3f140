/*
 * Shows a cancelable loading dialog as soon as the activity is created, then starts a ScanTask
 * with the intent that launched it. The handler and the static accessors let outside code reach
 * this activity and its dialog. onDestroy dismisses the dialog and clears the field.
 */
package com.belvatro.safe.positivedefense;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.ScanHandler;
import unnamed.ScanTask;
import unnamed.LoadingDialog;

public class TyuApkFileOpenView extends AbstractActivity {

	private LoadingDialog progressDialog;

	final String mimeTypeApk = "application/vnd.android.package-archive";
	final String viewAction = "android.intent.action.VIEW";

	final int stepOne = 10;
	final int stepTwo = 20;
	final int stepThree = 30;
	/**
	 * Built around this activity and public, so other classes can post messages to it.
	 */
	public Handler handler = new ScanHandler(
			this);

	/**
	 * Returns null once onDestroy has cleared the field.
	 */
	public static LoadingDialog getProgressDialog(TyuApkFileOpenView view) {
		return view.progressDialog;
	}

	/**
	 * Returns the dialog it stored, so a caller can assign and use it in one expression.
	 */
	public static LoadingDialog setProgressDialog(TyuApkFileOpenView view, LoadingDialog dialog) {
		view.progressDialog = dialog;
		return dialog;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog is shown before the scan starts, so it is visible while the task runs; being
		// cancelable, the user can close it early.
		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("安全管家正在扫描安装包");
		progressDialog.show();

		// 读取数据
		Intent intentAction = getIntent();
		ScanTask scan;
		scan = new ScanTask(this, intentAction);
		scan.start();

	}

	@Override
	protected void onDestroy() {
		// The null check covers a dialog already cleared through setProgressDialog.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
