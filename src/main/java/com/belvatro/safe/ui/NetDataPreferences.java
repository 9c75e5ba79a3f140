/*
 * Settings screen for mobile data tracking. It loads its entries from XML, registers this activity
 * as their click or change listener, and keeps their enabled states and summaries in step with
 * values stored through SettingsPrefs. Clicking a plain entry opens a managed dialog through
 * showDialog, and onCreateDialog builds that dialog. The OK handlers write the new value, refresh
 * the summary and, for some entries, ask RecordSettings to recompute or refresh the traffic
 * figures and the status notification. Checkbox changes reach onPreferenceChange, which enables or
 * disables the dependent entries, and two entries start the log and trust-list activities.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.belvatro.safe.R;

import unnamed.RecordSettings;
import unnamed.SettingsPrefs;
import unnamed.NetDataDbHelper;
import unnamed.NetDataTable;
import unnamed.NetDataDetailTable;
import unnamed.AppDialog;
import unnamed.AppDialogBuilder;
import unnamed.NetFloatWindow;
import unnamed.PhoneHelper;

public class NetDataPreferences extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	/**
	 * Master switch for tracking. While it is unchecked, every entry except delete-all is
	 * disabled.
	 */
	CheckBoxPreference netDataKey;
	public Preference monthBeginPref;
	public Preference winSizeChoosePref;
	Preference monthLimitPref;//每月流量限额
	Preference adjustPref;//校正手机流量
	CheckBoxPreference  halfEnabledPref;//半夜流量不计费
	Preference halfTimePref;//半夜时间段
	CheckBoxPreference warningPref;//到达限定流量是警告
	CheckBoxPreference winEnabledPref;//显示网络流量浮动窗口
	CheckBoxPreference addNetPref;//后台联网黑名单
	Preference addNetLogPref;//点击查看日志
	public Preference addNetTimePref;//拦截时间设置
	Preference believeListPref;//信任列表设置
	Preference deleteAllPref;//清除所有数据
	CheckBoxPreference systemAppPref;//过滤系统软件
	
	/**
	 * Dialog ids for showDialog.
	 */
	private final int DIALOG_MONTH_LIMIT=0x01;//该月流量设置
	private final int DIALOG_ADJUST=0x02;//校正流量
	private final int DIALOG_HALF_TIME=0x03;//自定义半夜流量时间窗口时间
	private final int DIALOG_ADD_NET_TIME = 0x04;//黑名单拦截时间段设置
	/**
	 * Ids for the billing-cycle start day, float-window size and clear-all dialogs. Each value
	 * must differ from the ids above, because onCreateDialog switches on it.
	 */
	private final int DIALOG_MONTH_BEGIN = 0x05;
	private final int DIALOG_WIN_SIZE = 0x06;
	private final int DIALOG_DELETE_ALL = 0x07;
	/**
	 * Bounds of the quiet period in minutes after midnight. updateHalfTimeSummary caches them
	 * here, and the DIALOG_HALF_TIME case reads them to preset its pickers, so 90 means 01:30.
	 */
	private int startMinute = 0,endMinute = 0;
    
	
	/**
	 * Shows the stored monthly limit followed by M, so a limit of 30 appears as 30M.
	 */
	private void updateMonthLimitSummary(){
		
		int limitMobile=SettingsPrefs.getMonthLimit(NetDataPreferences.this);
		monthLimitPref.setSummary(limitMobile+"M");
	}
	
	private void updateHalfTimeSummary(){
		
		// Reloads both bounds into the fields before formatting, so the time dialog later starts
		// from the stored values.
		startMinute= SettingsPrefs.getHalfStartMinute(NetDataPreferences.this);
		endMinute= SettingsPrefs.getHalfEndMinute(NetDataPreferences.this);
		// Each bound is split into hours and minutes as HH:MM--HH:MM, so a start of 90 and an end
		// of 420 display as 01:30--07:00.
		halfTimePref.setSummary(String.format("%02d:%02d--%02d:%02d", startMinute/60, startMinute%60, endMinute/60, endMinute%60));
		
	}
	
	
	
//	删除所有流量数据
	private void clearNetData() {
		
		// Deletes every row of both traffic tables through the content provider, then clears
		// records and logs through the database helper.
		getContentResolver().delete(NetDataTable.CONTENT_URI, null, null);
		getContentResolver().delete(NetDataDetailTable.CONTENT_URI, null, null);
		// Failures in this block are only printed, so the provider deletes above stay done even
		// when a later step throws.
		try {
			 
			NetDataDbHelper dbOpenHelper = new NetDataDbHelper(NetDataPreferences.this);
			dbOpenHelper.clearRecords();
			dbOpenHelper.clearLogs();
			// Redraws the notification so that it no longer shows the cleared totals, but only
			// when notifications are on.
			if(SettingsPrefs.isStatusNotifyEnabled(NetDataPreferences.this)){
		         
				RecordSettings.updateStatusNotify(NetDataPreferences.this, SettingsPrefs.isNetDataEnabled(NetDataPreferences.this),null);
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
	   //无title,用主题名
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		//读取偏好设置
		addPreferencesFromResource(R.xml.netdata_preferences);
		
		
		//定制自己的titlebar
		setContentView(R.layout.setting_view);
		//各个子View
		final MyTitleView titleView = (MyTitleView) findViewById(R.id.common_title);
		// The back arrow of the custom title bar closes the screen.
		titleView.setLeftClickListener(new OnClickListener() {			
			
			public void onClick(View v) {
				
				finish();
			}
		});
		titleView.setTitleResource(R.string.netdata_config);
		
		
		// A transparent cache colour hint keeps the list from painting a solid background while it
		// scrolls over the translucent theme.
		getListView().setCacheColorHint(0x00000000);
		// Each key must exist in netdata_preferences.xml, because the results below are used
		// without null checks.
		netDataKey=(CheckBoxPreference)findPreference("netdata_key");
		monthBeginPref=findPreference("monthnetdata_begin");
		winSizeChoosePref=findPreference("netdata_win_size_choose");
		monthLimitPref=findPreference("monthnetdata_limit");
		adjustPref=findPreference("netdata_adjust");
		halfEnabledPref=(CheckBoxPreference)findPreference("netdata_half");
		halfTimePref=findPreference("netdata_half_time");
		addNetPref=(CheckBoxPreference)findPreference("add_net");
		addNetLogPref=findPreference("add_net_log");
		addNetTimePref=findPreference("add_net_time");
		warningPref=(CheckBoxPreference)findPreference("netdata_warning");
		believeListPref = findPreference("screen_belive_list");
		systemAppPref=(CheckBoxPreference)findPreference("screen_system_app");//过滤系统软件
		deleteAllPref = findPreference("delete_all_net_data");//清除所有数据
		winEnabledPref=(CheckBoxPreference)findPreference("netdata_win");
		
		// Checkboxes get change listeners so they can adjust their dependents, and plain entries
		// get click listeners. systemAppPref gets neither, so only the preference framework saves
		// its value.
		netDataKey.setOnPreferenceChangeListener(this);
		
		monthLimitPref.setOnPreferenceClickListener(this);
		adjustPref.setOnPreferenceClickListener(this);
		halfEnabledPref.setOnPreferenceChangeListener(this);
		halfTimePref.setOnPreferenceClickListener(this);
		addNetPref.setOnPreferenceChangeListener(this);
		addNetLogPref.setOnPreferenceClickListener(this);
		addNetTimePref.setOnPreferenceClickListener(this);
		warningPref.setOnPreferenceChangeListener(this);
		winEnabledPref.setOnPreferenceChangeListener(this);
		believeListPref.setOnPreferenceClickListener(this);
		deleteAllPref.setOnPreferenceClickListener(this);
		
		//API版本在2.2以下时关闭黑名单
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.FROYO)
		{
			// Below Android 2.2 the background-network blocklist is forced off, both in the UI and
			// in the stored settings.
			addNetPref.setChecked(false);
			addNetPref.setEnabled(false);
			SettingsPrefs.setAddNetEnabled(this, false);
		}
		
		// The summary is a prefix string, then the stored number of minutes, then a suffix string.
		addNetTimePref.setSummary(getResources().getString(R.string.add_net_time_set_summary01)+SettingsPrefs.getAddNetTime(this)+
				getResources().getString(R.string.add_net_time_set_summary02));//设置黑名单拦截时间的summary
		
		//月开始
		monthBeginPref.setOnPreferenceClickListener(this);
		//悬浮窗大小
		winSizeChoosePref.setOnPreferenceClickListener(this);
		
		//月流量限额的summary
		updateMonthLimitSummary();
		updateHalfTimeSummary();
		
		// Day of the month on which the billing cycle starts, shown between two resource strings.
		int month = SettingsPrefs.getMonthBeginDay(this);
        monthBeginPref.setSummary(getResources().getString(R.string.netdata_monthbegin_summary1)+month+getResources().getString(R.string.netdata_monthbegin_summary2));
    	// The stored index selects a label from the size array, so it must lie within that array's
    	// bounds.
    	int size = SettingsPrefs.getWinSizeIndex(this);
    	String[] mSizes = getResources().getStringArray(R.array.array_netdata_win_size);
    	winSizeChoosePref.setSummary(mSizes[size]);
    	
		// Enabled states are applied in layers: the master switch first, then each sub-switch
		// disables its own dependents. An entry therefore stays enabled only if every switch above
		// it is checked.
		if(!netDataKey.isChecked()){
			
			monthBeginPref.setEnabled(false);
			winSizeChoosePref.setEnabled(false);
			monthLimitPref.setEnabled(false);
			adjustPref.setEnabled(false);
			halfEnabledPref.setEnabled(false);
			halfTimePref.setEnabled(false);
			addNetPref.setEnabled(false);
			addNetLogPref.setEnabled(false);
			addNetTimePref.setEnabled(false);
			warningPref.setEnabled(false);
			winEnabledPref.setEnabled(false);
			believeListPref.setEnabled(false);
			systemAppPref.setEnabled(false);
		} 
		if(!halfEnabledPref.isChecked()){
			
			halfTimePref.setEnabled(false);
		}
		if(!addNetPref.isChecked())
		{
			addNetLogPref.setEnabled(false);
			addNetTimePref.setEnabled(false);
			believeListPref.setEnabled(false);
			systemAppPref.setEnabled(false);
		}			
		if(!winEnabledPref.isChecked())
		{
			winSizeChoosePref.setEnabled(false);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int dialogId) {
		
		AppDialog appDialog = null;

		switch(dialogId){
		
		case DIALOG_MONTH_LIMIT://每月的免费流量限额
			//月流量的选择对话框
			View monthView =LayoutInflater.from(NetDataPreferences.this).inflate(R.layout.month_data, null);
			final EditText et=(EditText)monthView.findViewById(R.id.num_editor);
			et.setText(SettingsPrefs.getMonthLimit(NetDataPreferences.this)+"");
			Button button = (Button) monthView.findViewById(R.id.choose);
			button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each tap passes this same edit field to a new NetManagerFloat.
					new NetManagerFloat(NetDataPreferences.this).showTrafficStatistical(et);
				}
			});
			appDialog = new AppDialogBuilder(this)
			.setTitle(R.string.netdata_monthlimit_title)
			.setView(monthView)
			.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
					
						String limit=et.getText().toString();
						// An empty entry shows a toast and leaves the stored limit unchanged.
						if(limit.equals("")||limit==null){
							
							Toast.makeText(NetDataPreferences.this, getResources().getString(R.string.netdata_monthlimit_toast), Toast.LENGTH_LONG).show();
							return;
						}
						
						// The field must hold a whole number for Integer.parseInt.
						SettingsPrefs.setMonthLimit(NetDataPreferences.this,Integer.parseInt(limit));
						updateMonthLimitSummary();
						
						// Saving a new limit resets the stored mobile receive and send totals to
						// zero, refreshes the traffic data, and redraws the notification if
						// notifications are on.
						SettingsPrefs.setMobileReceive(NetDataPreferences.this,0);
						SettingsPrefs.setMobileSend(NetDataPreferences.this,0);
						RecordSettings.refreshNetData(NetDataPreferences.this);
						if(SettingsPrefs.isStatusNotifyEnabled(NetDataPreferences.this)){
							
							RecordSettings.updateStatusNotify(NetDataPreferences.this, SettingsPrefs.isNetDataEnabled(NetDataPreferences.this), null);
						}
						
						// Then opens the correction dialog so the user can enter the current usage
						// right away.
						showDialog(DIALOG_ADJUST);//弹出是否校准
					}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {			
				public void onClick(DialogInterface dialog, int which) {					
				}
			}).create();
			
			break;
		
		case DIALOG_ADJUST:
			//校正流量
			View view=LayoutInflater.from(NetDataPreferences.this).inflate(R.layout.netdata_adjust, null);
			Button messageBtn=(Button)view.findViewById(R.id.message_button);
			Button phoneBtn=(Button)view.findViewById(R.id.phone_button);
			messageBtn.setOnClickListener(new OnClickListener() {				
				public void onClick(View v) {
					//用户回复流量统计短信
					View view=LayoutInflater.from(NetDataPreferences.this).inflate(R.layout.send_sms, null);
				    new AppDialogBuilder(NetDataPreferences.this)
				    .setTitle(R.string.netdata_adjust_title)
				    .setView(view)
				    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {						
						public void onClick(DialogInterface dialog, int which) {
							
							
						}
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {						
						public void onClick(DialogInterface dialog, int which) {							
						}
					}).create();
				}
			});
			
		    phoneBtn.setOnClickListener(new OnClickListener() {				
			public void onClick(View v) { 
				//直接拨打流量查询电话号码
                 PhoneHelper.dialNetDataQuery();
			}
		});
		        		
				final EditText adjustEditText=(EditText)view.findViewById(R.id.adjust_editor);
				appDialog = new AppDialogBuilder(NetDataPreferences.this)
				.setTitle(R.string.netdata_adjust_title)
				.setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {						
							public void onClick(DialogInterface dialog, int which) {
								
								 // Empty text does nothing. Otherwise the text is parsed as a
								 // double, the data is marked as adjusted, the value is stored as
								 // the mobile receive total, and the notification is redrawn with
								 // the current record.
								 String editString=adjustEditText.getText().toString();
								 if(editString.equals("")||editString==null){ 
									 return;
								 }else if(editString!=null||!(editString.equals(""))) { 
								 
								double mobileReceive_new= Double.parseDouble(editString);
								NetDataTable.setAdjusted(NetDataPreferences.this,true);
								SettingsPrefs.setMobileReceive(NetDataPreferences.this,mobileReceive_new);
								RecordSettings.updateStatusNotify(NetDataPreferences.this, SettingsPrefs.isNetDataEnabled(NetDataPreferences.this), RecordSettings.getCurrentRecord(NetDataPreferences.this));
								
							 }
					   }
				    }).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {				
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).create();
				
				break;		
			
			case DIALOG_ADD_NET_TIME://黑名单拦截时间段设置
				// Reuses the month_data layout, with its choose button hidden and its unit label
				// set to minutes.
				View addNetTimeView =LayoutInflater.from(NetDataPreferences.this).inflate(R.layout.month_data, null);
				Button addNetButton = (Button) addNetTimeView.findViewById(R.id.choose);
				addNetButton.setVisibility(View.GONE);
				int minute = SettingsPrefs.getAddNetTime(NetDataPreferences.this);
				final EditText etlight=(EditText)addNetTimeView.findViewById(R.id.num_editor);
				etlight.setText(minute+"");
				//增加单位
				TextView unit = (TextView) addNetTimeView.findViewById(R.id.prompt);
				unit.setText(R.string.minute);
				appDialog = new AppDialogBuilder(NetDataPreferences.this)
				.setTitle(R.string.add_net_time_set)
				.setView(addNetTimeView)
				.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
						
							String time = etlight.getText().toString();
							// Empty text, or a value of zero or less, shows the same toast and
							// keeps the stored time. An entry of 15 is saved, and the summary then
							// reads prefix, 15, suffix.
							if(time.length()==0)
							{
								Toast.makeText(NetDataPreferences.this,R.string.add_net_time_set_toast,
										Toast.LENGTH_LONG).show();
								return;
							}
							int minute = Integer.valueOf(time);
							if(minute>0)
							{
								SettingsPrefs.setAddNetTime(NetDataPreferences.this, minute);
								addNetTimePref.setSummary(getResources().getString(R.string.add_net_time_set_summary01)+minute+
										getResources().getString(R.string.add_net_time_set_summary02));//设置summary
								
								
							}
							else
							{
								Toast.makeText(NetDataPreferences.this,R.string.add_net_time_set_toast,
										Toast.LENGTH_LONG).show();
							}
						}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {			
					public void onClick(DialogInterface dialog, int which) {					
					}
				}).create();
			
				break;
				case DIALOG_HALF_TIME://半夜不计流量的时间段设置
					//定义两个时间设置框	
					         View view_seg =LayoutInflater.from(NetDataPreferences.this).inflate(R.layout.time_seg, null);
					         final TimePicker start= (TimePicker) view_seg.findViewById(R.id.stime); 
					         final TimePicker end= (TimePicker) view_seg.findViewById(R.id.etime); 
					         start.setIs24HourView(true);
					         end.setIs24HourView(true);
					         
					         // Pickers are preset from startMinute and endMinute, which onCreate
					         // filled through updateHalfTimeSummary.
					         start.setCurrentHour(startMinute/60);
					         start.setCurrentMinute(startMinute%60);
					         end.setCurrentHour(endMinute/60);
					         end.setCurrentMinute(endMinute%60);
					         appDialog = new AppDialogBuilder(this)
					         .setTitle(R.string.netdata_half_time_title)
					         .setView(view_seg)
					        .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener(){
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										 
										//判断时间是否合法
										 int sTime = start.getCurrentHour()*60 + start.getCurrentMinute();
										 int eTime = end.getCurrentHour()*60 + end.getCurrentMinute();
										 // Both times become minutes after midnight, and the start
										 // must be strictly earlier than the end. A window that
										 // crosses midnight, such as 23:00 to 06:00 (1380 against
										 // 360), is refused with a toast, and so is 00:00 to
										 // 00:00.
										 if(sTime>=eTime)
										 {
											 Toast.makeText(NetDataPreferences.this,R.string.netdata_half_time_toast,
														Toast.LENGTH_LONG).show(); 
										 }
										 else
										 {
											 SettingsPrefs.setHalfStartMinute(NetDataPreferences.this, sTime);
											 SettingsPrefs.setHalfEndMinute(NetDataPreferences.this, eTime);
											 updateHalfTimeSummary();
										 }
									}
							}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {			
								public void onClick(DialogInterface dialog, int which) {					
								} 
							}).create();
					
					break;
				case DIALOG_MONTH_BEGIN://每月开始
				{
					// Builds the labels 1 to 31, each followed by the day suffix. The preselected
					// row is the stored day minus one.
					CharSequence[] monthAry = new CharSequence[31];
					for(int i=1;i<=31;i++)
					{
						monthAry[i-1] = i+getResources().getString(R.string.netdata_monthbegin_summary2);
					}
					appDialog = new AppDialogBuilder(this)
					.setTitle(R.string.netdata_monthbegin_title)
					.setSingleChoiceItems(monthAry, SettingsPrefs.getMonthBeginDay(this) - 1, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// Rows are zero-based, so row 0 stores day 1.
							int month = which+1;
							SettingsPrefs.setMonthBeginDay(NetDataPreferences.this, month);
							monthBeginPref.setSummary(getResources().getString(R.string.netdata_monthbegin_summary1)+month+getResources().getString(R.string.netdata_monthbegin_summary2));
							//立即计算
							if(SettingsPrefs.isStatusNotifyEnabled(NetDataPreferences.this))
							{
								RecordSettings.recalculateNetData(NetDataPreferences.this, SettingsPrefs.isNetDataEnabled(NetDataPreferences.this), RecordSettings.getCurrentRecord(NetDataPreferences.this));
							}
							else
							{
								RecordSettings.refreshNetData(NetDataPreferences.this);
							}
							// Closes the dialog as soon as a row is picked.
							dialog.dismiss();
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.create();
				}
					break;
				case DIALOG_WIN_SIZE://悬浮窗设置
				{
					final String[] mSizes = getResources().getStringArray(R.array.array_netdata_win_size);
					appDialog = new AppDialogBuilder(this)
					.setTitle(R.string.netdata_win_size)
					.setSingleChoiceItems(mSizes, SettingsPrefs.getWinSizeIndex(this), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// Stores the index of the picked row, shows its label, and asks
							// RecordSettings to refresh the float window.
							SettingsPrefs.setWinSizeIndex(NetDataPreferences.this, which);
							winSizeChoosePref.setSummary(mSizes[which]);
							//通知更新UI
							RecordSettings.refreshFloatWindow(NetDataPreferences.this);
							dialog.dismiss();
						}
					})
					.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
				}
					break;
				case DIALOG_DELETE_ALL:
				{

					// The confirmation is built on the parent activity, which is the tab host when
					// this screen runs as a NetManager tab.
					Activity active = this.getParent();
					appDialog = new AppDialogBuilder(active).setTitle(R.string.notify_title)
							.setMessage(R.string.clearall_add_net_title)
							.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							
							dialog.dismiss();
							// Only the OK button clears the data, and clearing covers both
							// provider tables and the helper's records and logs.
							clearNetData();
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
				}
				break;
		 }
			return appDialog;
		}

	/**
	 * Runs before the new value is stored, so isChecked still reports the old state; checked here
	 * means the user is turning the option off. It returns true for every key, so each change is
	 * saved.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		if("netdata_key".equals(preference.getKey())){

			if(netDataKey.isChecked()){
				
				monthBeginPref.setEnabled(false);
				winSizeChoosePref.setEnabled(false);
				monthLimitPref.setEnabled(false);
				adjustPref.setEnabled(false);
				halfEnabledPref.setEnabled(false);
				halfTimePref.setEnabled(false);
				addNetPref.setEnabled(false);
				addNetLogPref.setEnabled(false);
				addNetTimePref.setEnabled(false);
				warningPref.setEnabled(false);
				winEnabledPref.setEnabled(false);
				believeListPref.setEnabled(false);
				systemAppPref.setEnabled(false);
				// Turning tracking off refreshes the data and, if notifications are on, shows
				// tracking as off in the notification.
				RecordSettings.refreshNetData(NetDataPreferences.this);
				if(SettingsPrefs.isStatusNotifyEnabled(NetDataPreferences.this))
				{
					 RecordSettings.updateStatusNotify(this, false,null);
				}
			}
			else{
				// Turning tracking on re-enables the entries but respects each sub-switch and the
				// Android 2.2 limit for the blocklist, matching the rules in onCreate.
				monthBeginPref.setEnabled(true);
				monthLimitPref.setEnabled(true);
				adjustPref.setEnabled(true);
				halfEnabledPref.setEnabled(true);
				if(halfEnabledPref.isChecked())
				  {halfTimePref.setEnabled(true);}
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO)
				{
					addNetPref.setEnabled(true);
					if(addNetPref.isChecked())
					{
						addNetLogPref.setEnabled(true);
						addNetTimePref.setEnabled(true);
						believeListPref.setEnabled(true);
						systemAppPref.setEnabled(true);
					}
				}
				winEnabledPref.setEnabled(true);
				warningPref.setEnabled(true);
				if(winEnabledPref.isChecked())
				{
					winSizeChoosePref.setEnabled(true);
				}
				
				//启动记录时间
				RecordSettings.startNetDataRecord(NetDataPreferences.this);
				// Recording is started and the enabled flag stored before the notification is
				// updated to show tracking as on.
				SettingsPrefs.setNetDataEnabled(NetDataPreferences.this, true);
				if(SettingsPrefs.isStatusNotifyEnabled(NetDataPreferences.this))
				{
					RecordSettings.updateStatusNotify(this, true,null);
				}
			}
		 }
		else if("netdata_half".equals(preference.getKey())){
			
			 // Same old-state rule: turning the quiet period on enables its time entry.
			 if(halfEnabledPref.isChecked())
			 {
				 halfTimePref.setEnabled(false);			 }
			 else
			 {halfTimePref.setEnabled(true);}
		}
		else if("add_net".equals(preference.getKey()))
		{
			// Unlike the other switches, this one also writes its flag to SettingsPrefs, as the
			// opposite of the old state.
			if(addNetPref.isChecked())
			{
				SettingsPrefs.setAddNetEnabled(NetDataPreferences.this, false);
				addNetLogPref.setEnabled(false);
				addNetTimePref.setEnabled(false);
				believeListPref.setEnabled(false);
				systemAppPref.setEnabled(false);
			}
			else
			{
				SettingsPrefs.setAddNetEnabled(NetDataPreferences.this, true);
				addNetLogPref.setEnabled(true);
				addNetTimePref.setEnabled(true);
				believeListPref.setEnabled(true);
				systemAppPref.setEnabled(true);
			}
		}
		else if("monthnetdata_begin".equals(preference.getKey()))
		{
			monthBeginPref.setSummary(getResources().getString(R.string.netdata_monthbegin_summary1)+(String)newValue+getResources().getString(R.string.netdata_monthbegin_summary2));
		}
		else if("netdata_warning".equals(preference.getKey()))
		{
		}
		else if("netdata_win".equals(preference.getKey()))
		{
			// Turning the float window off hides it at once and disables the size choice.
			if(winEnabledPref.isChecked())
			{
				winSizeChoosePref.setEnabled(false);
				NetFloatWindow.setVisible(this, false);
			}else
			{
				winSizeChoosePref.setEnabled(true);
			}
		} 
		
		return true;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
	
		if("monthnetdata_limit".equals(preference.getKey()))
		{
			showDialog(DIALOG_MONTH_LIMIT);
		}
		else if("netdata_adjust".equals(preference.getKey()))
		{
			showDialog(DIALOG_ADJUST);
		}
		else if("netdata_half_time".equals(preference.getKey()))
		{
			showDialog(DIALOG_HALF_TIME);
		}
		else if("add_net_log".equals(preference.getKey()))
		{
			Intent intent = new Intent();
			intent.setClass(this,AddNetLog.class);
			startActivity(intent);
		}
		else if("add_net_time".equals(preference.getKey()))
		{
			showDialog(DIALOG_ADD_NET_TIME);
		}
		else if("screen_belive_list".equals(preference.getKey()))
		{
			Intent intent = new Intent();
			intent.setClass(this,AddNetBelieve.class);
			startActivity(intent);
		}
		else if("monthnetdata_begin".equals(preference.getKey()))
		{
			showDialog(DIALOG_MONTH_BEGIN);
		}
		else if("netdata_win_size_choose".equals(preference.getKey()))
		{
			showDialog(DIALOG_WIN_SIZE);
		}
		else if("delete_all_net_data".equals(preference.getKey()))
		{
			showDialog(DIALOG_DELETE_ALL);
		}
		
		// Returns false for every key, after opening the matching dialog or activity.
		return false;
	}
	
	
}
