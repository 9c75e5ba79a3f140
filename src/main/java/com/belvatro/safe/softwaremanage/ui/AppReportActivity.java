/*
 * Lets the user report an installed app, chosen by the "pname" intent extra, to a malware-report
 * service. Six reason check boxes and a free-text comment drive the submit button, which stays
 * disabled until a reason is checked or some text is typed. On submit, with the network up, the
 * checked reasons and the comment are appended to the report URL. The report is sent on a worker
 * thread, and the APK file goes with it when that option is shown and checked. The worker posts
 * its outcome to the handler, which closes the progress dialog and then either finishes the screen
 * or shows failure toasts.
 */
package com.belvatro.safe.softwaremanage.ui;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.io.File;
import java.util.ArrayList;

import unnamed.BgLibScanner;
import unnamed.Logger;
import unnamed.ToastUtil;

public class AppReportActivity extends AbstractActivity {

	/** Largest APK size (15 MB) that may be uploaded with a report */
	private static long maxFileSize = 15 * 1024 * 1024;
	/**
	 * Looked up from the "pname" extra in onCreate; read by refreshApkOption and by the worker
	 * thread in submitReport.
	 */
	private AppInfo appInfo;

	private Button submitButton;
	private Button cancelButton;
	private CheckBox apkCheckBox;
	private EditText commentEdit;
	private boolean pending;

	/** Whether the network was reachable when the report was sent */
	private boolean networkAvailable = false;
	/** Whether the APK may be uploaded together with the report */
	private boolean canUpload = false;
	private MyTitleView titleView;

	/**
	 * Joins the checked reasons in getCheckBoxes order, separated by commas. Level 1 gives 1-based
	 * positions, so checking the first and third yields "1,3" and checking none yields "0". Level
	 * 2 gives their texts, or an empty string when none is checked, and any other level gives an
	 * empty string.
	 */
	private String getCheckedValues(int level) {
		String item = "";
		ArrayList reasons = getCheckBoxes();

		for (int i = 0; i < reasons.size(); i++) {
			if (((CheckBox) reasons.get(i)).isChecked()) {
				if (level == 1) // 1-based indexes of the checked reasons
					item += (i + 1) + ",";
				else if (level == 2) // texts of the checked reasons
					item += ((CheckBox) reasons.get(i)).getText() + ",";
			}
		}
		// Drops the trailing comma left by the loop, so "1,3," becomes "1,3".
		if (item.endsWith(","))
			item = item.substring(0, item.length() - 1);
		if (level == 1 && item.length() <= 0)
			item = "0";
		return item;
	}

	/**
	 * what 1 means the report was sent, and 2 means the network was down or the server did not
	 * take the report or the APK.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissLoading();
			switch (msg.what) {
				case 1:
					Toast.makeText(apkCheckBox.getContext(), R.string.toast_plugin_check_report_success, Toast.LENGTH_SHORT).show();
					finish();
					// Replaces the default exit animation; it is called right after finish() so
					// that it applies to this closing.
					AppReportActivity.this.overridePendingTransition(0, R.anim.anim_dialog_out);
					break;
				case 2:
					Toast.makeText(apkCheckBox.getContext(), R.string.report_agjreport_submit_failure,
							Toast.LENGTH_SHORT).show();
					// After a failure the APK option is hidden and unchecked, so a retry from this
					// screen sends the report alone.
					if (canUpload) {
						Toast.makeText(apkCheckBox.getContext(), R.string.toast_plugin_report_apk_failure,
								Toast.LENGTH_SHORT).show();
						apkCheckBox.setVisibility(View.GONE);
						apkCheckBox.setChecked(false);
					}
				// Case 2 has no break, so a failure also writes this log line.
				case 3:
					Logger.log("apk", "upload update ui failed");
					break;
			}
		}
	};

	/**
	 * Shows the APK option only when the platform check allows uploads, appInfo is known, and its
	 * file exists, is readable and is strictly under 15 MB (15,728,640 bytes). A file of exactly
	 * 15,728,640 bytes is refused.
	 */
	private void refreshApkOption() {
		canUpload = ToastUtil.isApkUploadAllowed(this);
		if (canUpload) {
			canUpload = false;
			if (appInfo != null) {
				File apkFile = new File(appInfo.sourcePath);
				if (apkFile.exists() && apkFile.canRead()) {
					canUpload = apkFile.length() < maxFileSize;
					// Logs the size in whole megabytes through integer division, so a 14.9 MB file
					// logs "14".
					Logger.log("dev", (apkFile.length() / 1024 / 1024) + "");
				}
			}
		}
		if (canUpload) {
			apkCheckBox.setVisibility(View.VISIBLE);
		} else {
			apkCheckBox.setVisibility(View.GONE);
		}
	}

	/**
	 * The upload runs on a worker thread. The handler message is sent once it is done: 1 only when
	 * the network is up and the report (and the APK, when chosen) reached the server.
	 */
	private void submitReport(final String urlStr) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// the report always goes; the APK follows when the user chose to upload it
				boolean sent = BgLibScanner.reportMalware(appInfo, urlStr, AppReportActivity.this);
				// The box state is read on the worker thread when it runs, not when submit was
				// pressed.
				if (apkCheckBox.getVisibility() == View.VISIBLE && apkCheckBox.isChecked()) {
					File apkFile = new File(appInfo.sourcePath);
					if (apkFile.exists() && apkFile.canRead()) {
						// The &= keeps a failed report a failure even if this upload succeeds; the
						// upload is still attempted after a failed report.
						sent &= BgLibScanner.uploadApk(apkFile, "", appInfo.pname, appInfo.version, 2,
								AppReportActivity.this);

					}
				}

				Message message = new Message();
				// Connectivity is checked again after sending, so a report that reached the server
				// still ends as 2 if the network dropped meanwhile.
				networkAvailable = ToastUtil.isNetworkAvailable(AppReportActivity.this);
				message.what = networkAvailable && sent ? 1 : 2;
				handler.sendMessage(message);
			}
		}).start();

	}

	/**
	 * Re-evaluates the submit button on every reason click and on every comment edit.
	 */
	private void bindListeners() {
		ArrayList reasons = getCheckBoxes();
		for (int i = 0; i < reasons.size(); i++) {
			((CheckBox) reasons.get(i)).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					updateSubmitButton();
				}
			});
		}
		commentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();
			}
		});
	}

	/**
	 * Enabled with the accent color when any reason is checked or the comment has text; otherwise
	 * disabled and greyed out.
	 */
	private void updateSubmitButton() {
		String comment = commentEdit.getText().toString();
		if (getCheckedValues(2).length() <= 0 && comment.length() <= 0) {
			submitButton.setEnabled(false);
			submitButton.setTextColor(getResources().getColor(R.color.global_text_light_color));
		} else {
			if (getCheckedValues(2).length() > 0 || comment.length() > 0) {
				submitButton.setEnabled(true);
				submitButton.setTextColor(Color.parseColor("#3f730b"));
			}
		}

	}
	
	private android.app.ProgressDialog loading;

	/**
	 * Keeps the dialog in a field so dismissLoading, called from the handler, can close it.
	 */
	private void displayLoading() {
		loading = android.app.ProgressDialog.show(this, null, getString(R.string.progressdialog_content));
	}

	private void dismissLoading() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	private void displayNetUnavailableDlg() {
		ToastUtil.showToast(this, R.string.manual_not_connect);
	}

	/**
	 * Builds a new list of the six reason boxes on each call. This order fixes the 1-based indexes
	 * sent as "mrs", so reordering it changes what the server receives.
	 */
	private ArrayList getCheckBoxes() {
		ArrayList reasons = new ArrayList<CheckBox>();
		reasons.add(findViewById(R.id.scan_avm_report_reason1_cb));
		reasons.add(findViewById(R.id.scan_avm_report_reason2_cb));
		reasons.add(findViewById(R.id.scan_avm_report_reason3_cb));
		reasons.add(findViewById(R.id.scan_avm_report_reason4_cb));
		reasons.add(findViewById(R.id.scan_avm_report_reason5_cb));
		reasons.add(findViewById(R.id.scan_avm_report_reason6_cb));
		return reasons;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_report);

		titleView = (MyTitleView) findViewById(R.id.plugins_main_activity_title);
		titleView.setTitleResource(R.string.title_app_report);
		titleView.setBackClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		commentEdit =(EditText) findViewById(R.id.scan_avm_report_comment_edt);
		commentEdit.setHint(R.string.scan_report_identify_desc_hint);
		apkCheckBox = (CheckBox) findViewById(R.id.scan_avm_report_apk_cb);
		submitButton =  (Button) findViewById(R.id.scan_avm_report_submit_btn);
		// Starts disabled; updateSubmitButton below re-evaluates it once the views are in place.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the network before showing the progress dialog, so no dialog is opened
				// while offline.
				networkAvailable = ToastUtil.isNetworkAvailable(AppReportActivity.this);
				if(!networkAvailable){
					displayNetUnavailableDlg();
				}else{
					displayLoading();
					StringBuilder agjurl = new StringBuilder(BgLibScanner.agjmalwarereport);
					// This produces e.g. "&mrs=1,3", or "&mrs=0" when no reason is checked, then the
					// comment as "&desc=".
					agjurl.append("&");
					agjurl.append("mrs=");
					agjurl.append(getCheckedValues(1));
					agjurl.append("&desc=");
					// Uri.encode percent-escapes the comment, so "a&b c" becomes "a%26b%20c" and
					// cannot add or break URL parameters.
					agjurl.append(Uri.encode(commentEdit.getText().toString()));
					submitReport(agjurl.toString());
				}
			}
		});
		String packageName = getIntent().getStringExtra("pname");
		// Must be set before refreshApkOption at the end of onCreate and before any submit, since
		// both read appInfo.
		appInfo = AppInfoManager.getAppInfoManager(this).getAppInfo(packageName);

		updateSubmitButton();
		cancelButton = (Button) findViewById(R.id.scan_avm_report_cancel_btn);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		bindListeners();

		refreshApkOption();
	}
}
