/*
 * Runs the call and SMS interception settings screen. initViews tags eight list rows 1 to 8, and
 * onClick sends each tag to a managed dialog (ids 1000 to 1500), to the detailed-rules screen, or
 * to a checkbox toggle. Each dialog and each row summary picks its label from a string array,
 * using an index read from AppPreferences. Listener classes get this activity so they can react to
 * a choice or a cancel. The forwardingMode field caches the last incoming-call mode, so
 * setForwardingMode dials a call-forwarding code only when the mode really changes.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvatro.safe.R;

import unnamed.AlertDialogBuilder;
import unnamed.AppPreferences;
import unnamed.ActivityTracker;
import unnamed.BusyReminderCancelListener;
import unnamed.BusyReminderListener;
import unnamed.IncomingCallCancelListener;
import unnamed.IncomingCallListener;
import unnamed.InterceptModeCancelListener;
import unnamed.InterceptModeListener;
import unnamed.MonitorRingListener;
import unnamed.RecordSaveTimeCancelListener;
import unnamed.RecordSaveTimeListener;
import unnamed.SimOperatorUtil;
import unnamed.SmartWhitelistCancelListener;
import unnamed.SmartWhitelistListener;
import unnamed.SmsContentCancelListener;
import unnamed.SmsContentListener;

public class FilterSetActivity extends SetActivity {

	
	View monitorRingView;
	MyTitleView titleView;
	public View smartWhitelistView;
	public View recordSaveTimeView;
	public View busyReminderView;
	
	/**
	 * Last incoming-call mode applied through setForwardingMode. initViews seeds it from
	 * preferences, and it is compared against each new mode to decide whether anything has to be
	 * dialed.
	 */
	int forwardingMode;	
	public View smsContentView;
	public View incomingCallView;
	public View standardRulesView;
	public View interceptModeView;
	
	/**
	 * Uses the stored incoming-call mode as a direct index into incoming_call_list, so that value
	 * must stay below the array length or an ArrayIndexOutOfBoundsException is thrown.
	 */
	public static String getIncomingCallText(Context context){
		int mode = AppPreferences.getIncomingCallMode(context);
		String[] modeList = context.getResources().getStringArray(R.array.incoming_call_list);
		return modeList[mode];
	}
	
	/**
	 * Same lookup for the intercept mode; initViews enables the standard-rules row only when this
	 * mode is 1.
	 */
	public static String getInterceptModeText(Context context){
		int mode = AppPreferences.getInterceptMode(context);
		String[] modeList = context.getResources().getStringArray(R.array.intercept_mode_list);
		return modeList[mode];
	}
	
	private String getBusyReminderText(){
		String[] modeList = getResources().getStringArray(R.array.busy_reminder_list);
		return modeList[AppPreferences.getBusyReminderMode(this)];
	}
	
	private String getRecordSaveTimeText(){
		String[] values = getResources().getStringArray(R.array.record_save_time_list);
		return values[AppPreferences.getRecordSaveTime(this)];
	}
	
	public static String getSmartWhitelistText(Context context){
		int mode = AppPreferences.getSmartWhitelistMode(context);
		String[] modeList = context.getResources().getStringArray(R.array.smart_whitelist_list);
		return modeList[mode];
	}
	
	/**
	 * Reads the busy reply SMS stored under "busy_sms_text" and falls back to the busy_default
	 * string when the key is absent; saveBusySmsText writes the same key, so both must be renamed
	 * together.
	 */
	public static String getBusySmsText(Context context) {
		SharedPreferences preferences = AppPreferences.getPreferences(context);
		String text = preferences.getString("busy_sms_text", context.getText(R.string.busy_default).toString());
		return text;
	}
	
	public static void saveBusySmsText(Context context, String text) {
		Editor editor = AppPreferences.getPreferences(context).edit();
		editor.putString("busy_sms_text", text);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		editor.commit();
	}

	/**
	 * Static bridge that lets classes holding this activity, such as the incoming-call dialog
	 * listeners, reach the private setForwardingMode.
	 */
	public static void setForwardingMode(FilterSetActivity activity, int mode) {
		activity.setForwardingMode(mode);
	}

	/**
	 * Modes 0 to 2 do not forward and modes 3 to 5 do, each with its own code. Going from 4 to 1
	 * takes the cancel branch, and going from 1 to 4 dials the mode-4 code. Going from 3 to 5
	 * dials the mode-5 code with no cancel first, while going from 0 to 2 dials nothing and only
	 * updates the cache.
	 */
	private void setForwardingMode(int mode){
		if(mode != forwardingMode){
			//根据设置的来电拦截模式，进行通话转移设置
			String code = null;
			
			// If the operator type comes back as -1, nothing is dialed, but forwardingMode is
			// still updated below, so the same change will not trigger a dial later.
			int type = SimOperatorUtil.getOperatorType(this);
			if(type != -1){
				// Leaving any forwarding mode for a non-forwarding one sends the cancel code.
				// Operator type 3 uses its own code set, and every other known type shares the
				// second set.
				if(mode < 3 && forwardingMode > 2){
					//取消呼叫转移
					if(type == 3){
						code = "*900";
					}
					else{
						code = "%23%2367%23";
					}
				}
				else if(mode > 2){
					if(type == 3){
						switch(mode){
						case 3:
							code = "*9013000000001";
							break;
						case 4:
							code = "*9013000000002";
							break;
						case 5:
							code = "*9013800000000";
							break;
						}
					}
					else{
						switch(mode){
						case 3:
							code = "**67*13000000001%23";
							break;
						case 4:
							code = "**67*13000000002%23";
							break;
						case 5:
							code = "**67*13800000000%23";
							break;
						}
					}
				}
				
				// ACTION_CALL places the call at once without the dialer's confirmation step,
				// which needs the CALL_PHONE permission. The long toast asks the user to wait
				// while the network processes the code.
				if (code != null) {
					Uri uri = Uri.parse("tel:" + code);
					startActivity(new Intent(Intent.ACTION_CALL, uri));
					
					Toast.makeText(this, R.string.please_wait, Toast.LENGTH_LONG).show();				
				}
			}
			// Recorded whether or not a code was dialed, so the next call compares against this
			// mode.
			forwardingMode = mode;
		}
	}
	
	/**
	 * Every row container includes a common item layout with id flow_flt_listitem, so each row is
	 * looked up inside its own container rather than from the activity root.
	 */
	void initViews(){
		View container = findViewById(R.id.intercept_mode_select);
		interceptModeView = container.findViewById(R.id.flow_flt_listitem);
		interceptModeView.setOnClickListener(this);
		
		container = findViewById(R.id.standard_rules);
		standardRulesView = container.findViewById(R.id.flow_flt_listitem);
		standardRulesView.setOnClickListener(this);
		
		container = findViewById(R.id.incoming_call_wide);
		incomingCallView = container.findViewById(R.id.flow_flt_listitem);
		incomingCallView.setOnClickListener(this);
		
		container = findViewById(R.id.sms_content);
		smsContentView = container.findViewById(R.id.flow_flt_listitem);
		smsContentView.setOnClickListener(this);
		
		container = findViewById(R.id.monitor_ring);
		monitorRingView = container.findViewById(R.id.flow_flt_listitem);
		monitorRingView.setOnClickListener(this);
		
		container = findViewById(R.id.busy_ring_remind);
		busyReminderView = container.findViewById(R.id.flow_flt_listitem);
		busyReminderView.setOnClickListener(this);
		
		container = findViewById(R.id.record_save_time);
		recordSaveTimeView = container.findViewById(R.id.flow_flt_listitem);
		recordSaveTimeView.setOnClickListener(this);
		
		container = findViewById(R.id.smart_white_list);
		smartWhitelistView = container.findViewById(R.id.flow_flt_listitem);
		smartWhitelistView.setOnClickListener(this);
		
		// These tags are the keys onClick switches on; changing a number here requires changing
		// the matching case there.
		interceptModeView.setTag(1);
		standardRulesView.setTag(2);
		incomingCallView.setTag(3);
		smsContentView.setTag(4);
		monitorRingView.setTag(5);
		busyReminderView.setTag(6);
		recordSaveTimeView.setTag(7);
		smartWhitelistView.setTag(8);
		
		
		this.setItemText(interceptModeView, "选择拦截模式", this.getText(R.string.current) + " " + getInterceptModeText(this));
		this.setItemText(standardRulesView, "标准模式细则", "用户可以定制标准模式细则");
		this.setItemText(incomingCallView, "选择拦截来电方式", this.getText(R.string.current) + " " + getIncomingCallText(this));
		this.setItemText(smsContentView, "短信内容", getBusySmsText(this));
		// The monitor-ring row is a checkbox row rather than a text row, and its change listener
		// is attached separately just below.
		this.bindStringCheckItem(monitorRingView, "监控响一声来电", "", AppPreferences.isMonitorRingEnabled(this));
		
		OnCheckedChangeListener listener = new MonitorRingListener(this);
		CheckBox checkBox = (CheckBox)monitorRingView.findViewById(R.id.flow_flt_check);
		checkBox.setOnCheckedChangeListener(listener);
		
		this.setItemText(busyReminderView, "陌生来电提示加入黑名单", getBusyReminderText());
		
		this.setItemText(recordSaveTimeView, "拦截记录保存时间", getRecordSaveTimeText());
		this.setItemText(smartWhitelistView, "智能白名单", getSmartWhitelistText(this));
		
		// Seeds the cache from the saved incoming-call mode so that the first setForwardingMode
		// call only dials if the user picks a different mode.
		forwardingMode = AppPreferences.getIncomingCallMode(this);
		// The standard-rules row works only when intercept mode is 1, and the SMS-content row only
		// when incoming-call mode is 2; otherwise both start disabled.
		if(AppPreferences.getInterceptMode(this) != 1){
			this.setItemEnabled(standardRulesView, false);
		}
		
		if(forwardingMode != 2){
			this.setItemEnabled(smsContentView, false);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with ActivityTracker.remove in onDestroy.
		ActivityTracker.add(this);
		// setContentView must come before initViews, which finds every row by id and would get
		// null without the layout.
		setContentView(R.layout.filter_setting_main);
		
		titleView = new MyTitleView(this);
        titleView.setTitle("骚扰设置");
		
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
        switch (id) {
        //拦截模式
        case 1000:        	
            dialog = new AlertDialogBuilder(this)
                    .setTitle(R.string.title_intercept_mode)
                    .setSingleChoiceItems(R.array.intercept_mode_list, AppPreferences.getInterceptMode(this), new InterceptModeListener(this))
                    .setNegativeButton(android.R.string.cancel, new InterceptModeCancelListener(this))
                    .create();
            break;
            
        //来电拦截模式
        case 1100:        	
            dialog = new AlertDialogBuilder(this)
                    .setTitle(R.string.title_incoming_call_mode)
                    .setSingleChoiceItems(R.array.incoming_call_list, AppPreferences.getIncomingCallMode(this), new IncomingCallListener(this))
                    .setNegativeButton(android.R.string.cancel, new IncomingCallCancelListener(this))
                    .create();
            break;
            
        //陌生来电提示
        case 1200:        	
            dialog = new AlertDialogBuilder(this)
                    .setTitle(R.string.title_busy_reminder)
                    .setSingleChoiceItems(R.array.busy_reminder_list, AppPreferences.getBusyReminderMode(this), new BusyReminderListener(this))
                    .setNegativeButton(android.R.string.cancel, new BusyReminderCancelListener(this))
                    .create();
            break;
            
        //记录保存时间
        case 1300:        	
            dialog = new AlertDialogBuilder(this)
                    .setTitle(R.string.title_record_save_time)
                    .setSingleChoiceItems(R.array.record_save_time_list, AppPreferences.getRecordSaveTime(this), new RecordSaveTimeListener(this))
                    .setNegativeButton(android.R.string.cancel, new RecordSaveTimeCancelListener(this))
                    .create();
            break;
            
        //智能白名单
        case 1400:        	
            dialog = new AlertDialogBuilder(this)
                    .setTitle(R.string.title_smart_whitelist)
                    .setSingleChoiceItems(R.array.smart_whitelist_list, AppPreferences.getSmartWhitelistMode(this), new SmartWhitelistListener(this))
                    .setNegativeButton(android.R.string.cancel, new SmartWhitelistCancelListener(this))
                    .create();
            break;
            
        //短信内容
        case 1500:
        	LayoutInflater vi = LayoutInflater.from(this);
        	LinearLayout layout = (LinearLayout) vi.inflate(R.layout.busy_message_dialog, null);
        	EditText editText = (EditText) layout.findViewById(R.id.busy_message_content);
        	editText.setText(getBusySmsText(this));
        	dialog = new AlertDialogBuilder(this)
                .setTitle(R.string.message_context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new SmsContentListener(this, editText))
                .setNegativeButton(android.R.string.cancel, new SmsContentCancelListener(this))
                .create();
            break;
        }
		
		return dialog;
	}

	@Override
	public void onClick(View view) {
		// Stays -1 if the view has no Integer tag: unboxing a null tag or casting another type
		// throws, and the exception is swallowed so the default case runs.
		int tag = -1;
		
		try {
			tag = (Integer)view.getTag();
		}
		catch (Exception e) {
		}
		
		switch (tag) {
		// initViews assigns only tags 1 to 8; a view tagged 11 closes this screen.
		case 11:
			this.finish();
			break;
			
		//拦截模式
		case 1:
			this.showDialog(1000);
			break;
		//标准模式细则
		case 2:
			Intent intent = new Intent(this, DetailedRulesActivity.class);
			this.startActivity(intent);
			break;
			
		//来电拦截模式
		case 3:
			this.showDialog(1100);
			break;
		//短信内容
		case 4:
			this.showDialog(1500);
			break;
			
		//监控响一声来电
		case 5:
			this.toggleCheckBox(monitorRingView);
			break;
		//陌生来电提示
		case 6:
			this.showDialog(1200);
			break;
			
		//记录保存时间
		case 7:
			this.showDialog(1300);
			break;
		//智能白名单
		case 8:
			this.showDialog(1400);
			break;
			
		default:
			break;
		}
	}

}
