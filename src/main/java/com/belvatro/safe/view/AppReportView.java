/*
 * Collects a problem report for one app through six reason checkboxes, a description field, a log
 * option and an attachment option. onCreate resolves the app from the "pname" extra. It hides the
 * log option for a missing name, a system package or a limited version, and shows the attachment
 * option only for apps under a size limit. updateSubmitState enables submit while a reason is
 * checked or the description has text. submitReport formats the app label, checked reason texts
 * and description into one string, hands it to ReportSender and closes the screen.
 */
package com.belvatro.safe.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.io.File;
import java.util.ArrayList;

import unnamed.ActivityLauncher;
import unnamed.AppVersionUtil;
import unnamed.CancelClickListener;
import unnamed.DebugLog;
import unnamed.DescriptionWatcher;
import unnamed.IncludeLogCheckedListener;
import unnamed.PrefUtils;
import unnamed.ReasonClickListener;
import unnamed.ReportHandler;
import unnamed.ReportSender;
import unnamed.ReportThread;
import unnamed.SafeUtils;
import unnamed.SubmitClickListener;
import unnamed.WaitDialog;

public class AppReportView extends AbstractActivity{

	private EditText descriptionEdit;
	private CheckBox includeLogCheck;
	private CheckBox attachFileCheck;
	private Button submitButton;
	private boolean checkedOne = false;
	private boolean attachAllowed;
	private boolean networkOk = false;
	private AppInfo appInfo;
	private MyTitleView titleView;
	private boolean systemApp = false;
	private boolean fileSmall = false;
	/**
	 * When true, the next onResume closes the screen.
	 */
	public boolean shouldFinish = false;
	private WaitDialog progressDialog;
	private boolean logAllowed;
	
	/**
	 * Message codes posted to the handler by verifyNetwork.
	 */
	private final static int MSG_NETWORKCHECK_SUCCESS = 0x01;
	private final static int MSG_NETWORKCHECK_FAILED = 0x02;
	
	// apps at or above this size (15 MB) are not offered as attachment
	private static long maxAttachSize = 0xf00000;
	
	private Handler handler = new ReportHandler(this);
	
	/**
	 * These static accessors open private fields and methods to code outside the class. Setters
	 * return the stored value.
	 */
	public static CheckBox getIncludeLogCheck(AppReportView view) {
		return view.includeLogCheck;
	}
	
	public static String getCheckedText(AppReportView view, int type) {
		return view.collectChecked(type);
	}
	
	public static void doVerifyNetwork(AppReportView view, String s) {
		view.verifyNetwork(s);
	}
	
	public static boolean setAttachAllowed(AppReportView view, boolean attachAllowed) {
		view.attachAllowed = attachAllowed;
		return attachAllowed;
	}
	
	public static boolean isFileSmall(AppReportView view) {
		return view.fileSmall;
	}
	
	public static boolean setLogAllowed(AppReportView view, boolean logAllowed) {
		view.logAllowed = logAllowed;
		return logAllowed;
	}
	
	public static CheckBox getAttachFileCheck(AppReportView view) {
		return view.attachFileCheck;
	}
	
	public static boolean setCheckedOne(AppReportView view, boolean checkedOne) {
		view.checkedOne = checkedOne;
		return checkedOne;
	}
	
	public static EditText getDescriptionEdit(AppReportView view) {
		return view.descriptionEdit;
	}
	
	public static boolean setNetworkOk(AppReportView view, boolean networkOk) {
		view.networkOk = networkOk;
		return networkOk;
	}
	
	public static void doUpdateSubmitState(AppReportView view) {
		view.updateSubmitState();
	}
	
	public static boolean isCheckedOne(AppReportView view) {
		return view.checkedOne;
	}
	
	public static boolean isAttachAllowed(AppReportView view) {
		return view.attachAllowed;
	}
	
	public static boolean isSystemApp(AppReportView view) {
		return view.systemApp;
	}
	
	public static void doSubmitReport(AppReportView view) {
		view.submitReport();
	}
	
	public static boolean isNetworkOk(AppReportView view) {
		return view.networkOk;
	}
	
	public static WaitDialog getProgressDialog(AppReportView view) {
		return view.progressDialog;
	}
	
	public static AppInfo getAppInfo(AppReportView view) {
		return view.appInfo;
	}
	
	public static boolean isLogAllowed(AppReportView view) {
		return view.logAllowed;
	}
	
	// type 1: comma-separated positions of checked boxes ("0" if none), type 2: their texts
	private String collectChecked(int type) {
		// Example: with boxes 2 and 5 checked, type 1 gives "2,5" and type 2 gives those two
		// labels joined by a comma. Any other type yields an empty string.
		String s = "";
		ArrayList listbox = getCheckBoxes();
		for(int j = 0; j < listbox.size(); j++){
			if(((CheckBox) listbox.get(j)).isChecked()){
				String entry = "";
				if(type==1){
					entry += j+1;
					entry += ",";
				}
				else if (type==2) {
					entry += ((CheckBox)listbox.get(j)).getText();
					entry += ",";
				}
				s += entry;
			}
        }
		// Only the trailing-comma strip depends on this check. The "0" fallback test and the
		// return run on every call.
		if(s.endsWith(","))
			s = s.substring(0, s.length()-1);
			if(type==1&&s.length()<=0)
				s="0";
			return s;
	}
	
	private void updateAttachState() {
		// Starts from whether attachments can be sent at all. When the file at the app's source
		// path exists and is readable, it must also be under maxAttachSize, so a 20 MB file is
		// refused. A missing or unreadable file keeps the first result.
		fileSmall = ActivityLauncher.canSendAttachment(this);
		if(fileSmall&&appInfo!=null){
			String s = appInfo.sourcePath;
			File file = new File(s);
			if((file.exists())&&(file.canRead())){
				fileSmall = (file.length())<maxAttachSize;
				// Logs the size in whole megabytes, rounded down by integer division.
				DebugLog.log("devlog", ""+(file.length()/1024/1024));
			}
		}
		if(fileSmall){
			attachFileCheck.setVisibility(View.VISIBLE);
		}
		else{
			attachFileCheck.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Starts a ReportThread with s, then checks connectivity on the calling thread, stores the
	 * result and posts the success or failure code to the handler.
	 */
	private void verifyNetwork(final String s){
		(new ReportThread(this, s)).start();
		Message msg = new Message();
		networkOk = ActivityLauncher.isNetworkAvailable(this);
		msg.what = networkOk ? MSG_NETWORKCHECK_SUCCESS : MSG_NETWORKCHECK_FAILED;
		handler.sendMessage(msg);
	}
	
	private void bindCheckBoxes(){
		
		ArrayList listbox = getCheckBoxes();
		for(int i = 0; i < listbox.size(); i++){
			((CheckBox) listbox.get(i)).setOnClickListener(new ReasonClickListener(this));
		}
		
		descriptionEdit.addTextChangedListener(new DescriptionWatcher(this));
	}
	
	/**
	 * Builds a new list on each call. The box1 to box6 order fixes the 1-based positions that
	 * collectChecked reports.
	 */
	private ArrayList getCheckBoxes(){
		ArrayList checkboxes = new ArrayList();
		checkboxes.add((CheckBox) findViewById(R.id.box1));
		checkboxes.add((CheckBox) findViewById(R.id.box2));
		checkboxes.add((CheckBox) findViewById(R.id.box3));
		checkboxes.add((CheckBox) findViewById(R.id.box4));
		checkboxes.add((CheckBox) findViewById(R.id.box5));
		checkboxes.add((CheckBox) findViewById(R.id.box6));
		return checkboxes;
	}
	
	private void updateSubmitState() {
		String comment = descriptionEdit.getText().toString();
		if(collectChecked(2).length()<=0&&comment.length()<=0){
			submitButton.setEnabled(false);
			// The disabled text colour comes from resources, and the enabled one is a fixed hex
			// colour.
			submitButton.setTextColor(getResources().getColor(R.color.report_submit_disabled));
		}
		else if (collectChecked(2).length()>0||comment.length()>0) {
			submitButton.setEnabled(true);
			submitButton.setTextColor(Color.parseColor("#3f730b"));
		}
	}
	
	private void submitReport()
	{
		String comment = descriptionEdit.getText().toString();
		try {
			// A missing app contributes an empty label. Any exception from formatting or sending
			// is only printed, and finish runs either way.
			String reportText = getString(R.string.app_report_view_text, new Object[] { appInfo != null ? appInfo.loadLabel(null) : "", collectChecked(2), comment });
			new ReportSender().send(this, reportText, null, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_report_view);
		
		titleView = new MyTitleView(this);
		titleView.setTitleRes(R.string.app_report_view_title);

        String pname = getIntent().getStringExtra("pname");
        appInfo = AppInfoManager.getAppInfoManager(this).getAppInfo(pname);

		
		descriptionEdit = (EditText) findViewById(R.id.html_report_description);
		descriptionEdit.setHint(R.string.app_report_view_hint);
		includeLogCheck = (CheckBox) findViewById(R.id.include_log_box);
		includeLogCheck.setOnCheckedChangeListener(new IncludeLogCheckedListener(this));
		// The saved preference seeds the log box. The next block unchecks and hides it, and sets
		// systemApp, for a missing or system package or a limited version.
		includeLogCheck.setChecked(PrefUtils.isIncludeLogChecked(this));
		attachFileCheck = (CheckBox) findViewById(R.id.attach_file_box);
		if((pname == null || SafeUtils.isSystemPackage(pname))||AppVersionUtil.isLimitedVersion(AppVersionUtil.getVersionInfo(this))){
			includeLogCheck.setVisibility(View.GONE);
			includeLogCheck.setChecked(false);
			systemApp = true;
		}
		
		submitButton = (Button) findViewById(R.id.feedback_submit);
		// Submit starts disabled until updateSubmitState enables it.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new SubmitClickListener(this));
		Button cancelButton = (Button)findViewById(R.id.feedback_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		bindCheckBoxes();
		// Runs last because it needs appInfo and attachFileCheck, both assigned above.
		updateAttachState();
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
		if (shouldFinish) {
			finish();
		}
	}

}
