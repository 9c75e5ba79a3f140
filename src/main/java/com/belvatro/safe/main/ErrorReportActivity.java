/*
 * Shows an error-report dialog built from alert parameters, with a detail input and a contact
 * input, and opens the main screen once this activity is finally destroyed. The report text comes
 * from the launching intent. The static accessors expose that text and both inputs to code outside
 * the class.
 */
package com.belvatro.safe.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.main.rebuild.MainActivity;
import com.belvatro.safe.view.AlertActivity;

import unnamed.AlertParams;
import unnamed.ErrorReportSubmitListener;

public class ErrorReportActivity extends AlertActivity {

	public static String getReportText(ErrorReportActivity activity) {
		return activity.reportText;
	}

	public static EditText getContactInput(ErrorReportActivity activity) {
		return activity.contactInput;
	}

	public static EditText getDetailInput(ErrorReportActivity activity) {
		return activity.detailInput;
	}

	private String reportText;
	private EditText detailInput;
	private EditText contactInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the launching intent carries no extra_report string.
		reportText = getIntent().getStringExtra("extra_report");
		AlertParams p = alertParams;
		p.title = getResources().getString(R.string.alert_dialog_title);
		p.positiveText = getString(R.string.error_report_submit);
		p.negativeText = getString(R.string.error_report_cancel);
		p.positiveListener = new ErrorReportSubmitListener(this);

		// Both inputs are looked up in the inflated view, and contentView has to be set before
		// setupAlert, which is called last once every params field is filled.
		p.contentView = LayoutInflater.from(this).inflate(R.layout.error_report, null);
		detailInput = (EditText) p.contentView.findViewById(R.id.report_detail);
		contactInput = (EditText) p.contentView.findViewById(R.id.contact_input);

		setupAlert();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// MainActivity is started when this screen is closed, however it was closed; not when it
		// is only recreated for a configuration change.
		if (!isChangingConfigurations()) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
	}
}
