/*
 * Shows a report form for the app whose package name arrives in the "pname" extra and sends the
 * trimmed reason text as a formatted report. onCreate builds the AppInfo, wires the submit and
 * feedback buttons to listener objects, and decides whether the send-log checkbox is offered.
 * submit reads the reason and, when it is not blank, report shows a cancelable loading dialog and
 * starts a ReportSendThread. sendReport composes the body and hands it to ReportSender together
 * with the handler. The activity registers with ActivityTracker on create, removes itself on
 * destroy, and closes on resume once the public finished flag is set.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;

import unnamed.AppInfo;
import unnamed.ActivityTracker;
import unnamed.AppPreferences;
import unnamed.ErrorLogger;
import unnamed.LoadingDialog;
import unnamed.ReportSender;
import unnamed.ReasonCheckListener;
import unnamed.SubmitClickListener;
import unnamed.SendFeedbackClickListener;
import unnamed.ReportHandler;
import unnamed.LoadingCancelListener;
import unnamed.ReportSendThread;

/**
 * 软件举报窗口
 */
public class AppReportView extends Activity {
	/**
	 * Set by submit before the text is checked, so it stays true even when the reason turns out
	 * blank.
	 */
	private boolean submitted = false;
	private boolean checking = false;
	private boolean systemApp = false;
	/**
	 * Public so objects holding this activity can set it; onResume finishes the activity when it
	 * is true.
	 */
	public boolean finished = false;

	private String reportText;
	private String reportBody;
	private AppInfo appInfo;
	private EditText reasonEdit;
	private CheckBox sendLogBox;
	private boolean loading;
	private LoadingDialog progressDialog;

	/**
	 * Passed to ReportSender in sendReport, so the outcome of sending is delivered through this
	 * handler.
	 */
	private Handler handler = new ReportHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityTracker.add(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.report_dialog);

		Intent intent = getIntent();
		String pname = intent.getStringExtra("pname");
		// pname may be null here; the AppInfo is still built, and the null case is handled below
		// by hiding the log option.
		appInfo = new AppInfo(pname, getPackageManager(), true);

		((TextView) findViewById(R.id.report_detail_pkg)).setVisibility(View.GONE);
		((RelativeLayout) findViewById(R.id.report_detail_panel)).setVisibility(View.GONE);
		findViewById(R.id.report_dialog_body).setVisibility(View.VISIBLE);
		(((TextView) findViewById(R.id.description))).setText(R.string.report_label_2);

		reasonEdit = (EditText) findViewById(R.id.report_reason);
		reasonEdit.setHint("请填写软件的流氓行为");

		sendLogBox = (CheckBox) findViewById(R.id.cb_sendlog);
		sendLogBox.setOnCheckedChangeListener(new ReasonCheckListener(this));

		// Starts checked only when a non-empty contact is stored and log sending is enabled; an
		// empty contact leaves it unchecked even with the flag on. The listener is attached first,
		// so it sees this change when the value becomes true.
		sendLogBox.setChecked(AppPreferences.getContact(AppReportView.this).length() > 0
				&& AppPreferences.isSendLogEnabled(AppReportView.this));

		// A missing package name or one of this app's own packages hides the log option, forces it
		// off and marks systemApp.
		if (pname == null || pname.equals("com.belvatro.safe")
				|| pname.equals("com.belvatro.safe.battery")) {
			sendLogBox.setVisibility(View.GONE);
			sendLogBox.setChecked(false);
			systemApp = true;
		}

		Button b = (Button) findViewById(R.id.report);
		b.setBackgroundResource(R.drawable.btn_menu_bg_red);
		b.setTextColor(getResources().getColor(R.color.red));
		b.setOnClickListener(new SubmitClickListener(this));

		b = ((Button) findViewById(R.id.send_feedback));
		b.setOnClickListener(new SendFeedbackClickListener(this));

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void submit() {
		submitted = true;
		reportText = reasonEdit.getText().toString();
		if (reportText != null) {
			reportText = reportText.trim();
			// Only text that is non-empty after trimming is reported; a reason of only spaces
			// shows a toast instead.
			if (reportText.length() > 0) {
				report(reportText);
			} else {
				Toast.makeText(this, 2131428304, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void report(String text) {
		// A new dialog is created on every call; it is cancelable, and its cancel listener is
		// attached after show.
		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getResources().getString(2131428291));
		progressDialog.show();
		progressDialog.setOnCancelListener(new LoadingCancelListener(this));
		new ReportSendThread(this, text).start();
	}

	// 拼接举报内容并发送
	private void sendReport() {
		try {
			// The body wraps the app label, version, the word Android and the quoted reason
			// between resource strings; label X, version 1.2 and reason ads give
			// ...X#,1.2,Android,"ads"....
			reportBody = getString(2131428522) + appInfo.getLabel() + "#," + appInfo.getVersion()
					+ ",Android,\"" + reportText + "\"" + getString(2131428523) + getString(2131428531);
			new ReportSender().send(this, reportBody, null, handler);
		} catch (Exception e) {
			// Any failure while building or sending is logged and the activity closes.
			ErrorLogger.log(e);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (finished)
			finish();
	}
}
