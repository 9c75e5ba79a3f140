/*
 * Lets the user pick the area, carrier and data plan used for network data stats, prefilling each
 * field and offering a single-choice dialog for each. onCreate fills the three inputs from saved
 * preferences, the SIM operator and, if no area is saved, the SMS service center number, then
 * attaches click listeners kept in other classes. Those classes reach the private state through
 * the static get and set methods at the bottom, and onCreateDialog builds the dialogs by id.
 * selectedIndex links the carrier choice to the plan list returned by getPlanOptions.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.ArrayList;

import unnamed.AlertDialogBuilder;
import unnamed.AppPreferences;
import unnamed.ActivityTracker;
import unnamed.AreaCancelListener;
import unnamed.AreaHandler;
import unnamed.AreaInfo;
import unnamed.AreaInputListener;
import unnamed.AreaSelectListener;
import unnamed.BackListener;
import unnamed.CarrierCancelListener;
import unnamed.CarrierInputListener;
import unnamed.CarrierSelectListener;
import unnamed.ConfirmListener;
import unnamed.DataProvider;
import unnamed.LoadingDialog;
import unnamed.NetManager;
import unnamed.PlanCancelListener;
import unnamed.PlanInputListener;
import unnamed.PlanProvider;
import unnamed.PlanSelectListener;
import unnamed.SettingsHolder;
import unnamed.SimOperatorUtil;

/**
 * 网络流量--区域设置activity
 * 
 */
public class NetDataAreaActivity extends Activity {
	public EditText areaInput;
	public EditText carrierInput;
	public EditText planInput;
	TextView headerView;
	MyTitleView titleBar;
	/**
	 * Set from the intent extra "type": 1 and 2 choose different title and header texts, any other
	 * value keeps those from the layout.
	 */
	private int type;// 启动方式
	/**
	 * Holds 0, 1 or 2 as set in onCreate; indexes both the carrier options array and the plan
	 * array picked by getPlanOptions.
	 */
	private int selectedIndex = 0;// 运营商选项索引值
	private String areaName = "";
	private String carrierName = "";
	private String planName = "";
	private String netManager = "";
	private DataProvider dataProvider;
	private PlanProvider planProvider;
	private LoadingDialog operatorInfo;
	public NetManager manager;
	/**
	 * Dialog ids are compile-time constants so they can serve as switch labels in onCreateDialog.
	 */
	private final int areaDialogId = 9;
	private final int planResetDialogId = 10;
	private final int carrierDialogId = 11;// 运营商对话框
	private final int planDialogId = 12;// 套餐对话框
	/**
	 * Raw list of AreaInfo entries from SettingsHolder; names may repeat or be empty, so the area
	 * dialog goes through getDistinctNames.
	 */
	ArrayList areaList;

	public Handler handler = new AreaHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.register(NetDataAreaActivity.this);
		setContentView(R.layout.net_data_area);
		titleBar = new MyTitleView(this);
		type = getIntent().getIntExtra("type", 0);
		netManager = getIntent().getStringExtra("net_manager");
		headerView = (TextView) findViewById(R.id.net_data_header_dialog);
		if (type == 1) {
			titleBar.setTitle(R.string.net_data_stats_title);
			headerView.setText(R.string.net_data_modify_data_stats);
		}
		if (type == 2) {
			titleBar.setTitle(R.string.net_settings_title);
			headerView.setText(R.string.net_data_modify_badge);
		}
		areaList = SettingsHolder.getInstance(NetDataAreaActivity.this).getAreaList();
		areaInput = (EditText) findViewById(R.id.net_data_area_name_input);
		areaName = AppPreferences.getArea(NetDataAreaActivity.this);
		// The area falls back in order: saved preference, area looked up from the SMS service
		// center, then a fixed default city.
		if (areaName.length() <= 0) {
			areaName = resolveAreaFromSms();
			if (null == areaName || areaName.length() <= 0) {
				areaName = "北京";
			}
		}
		areaInput.setText(areaName);
		carrierInput = (EditText) findViewById(R.id.net_data_carrier_name_input);
		carrierName = AppPreferences.getCarrier(NetDataAreaActivity.this);
		String oldCarrierName = carrierName;
		String[] val = getResources().getStringArray(
				R.array.net_data_carrier_type_options);
		// The detected SIM operator always overrides the saved carrier: operator type 1 maps to
		// option 1, type 3 to option 2, anything else to option 0.
		switch (SimOperatorUtil.getOperatorType(this)) {
		case 1:
			selectedIndex = 1;
			break;
		case 3:
			selectedIndex = 2;
			break;
		default:
			selectedIndex = 0;
			break;
		}
		carrierName = val[selectedIndex];
		carrierInput.setText(carrierName);
		planInput = (EditText) findViewById(R.id.net_data_plan_name_input);
		planName = AppPreferences.getPlan(NetDataAreaActivity.this);
		// The saved plan is kept only when the detected carrier equals the saved one; otherwise a
		// default tier is taken from the new carrier's plans. Example: saved carrier option 0 and
		// SIM type 1 give selectedIndex 1 and the third entry of that carrier's plan list.
		if (!carrierName.equals(oldCarrierName)) {
			String[] options = getPlanOptions(selectedIndex);
			switch (selectedIndex) {
			case 1:
				planName = options[2];// 第三档
				break;
			case 2:
				planName = options[0];// 第一档
				break;
			case 0:
			default:
				planName = options[1];// 第二档
				break;
			}
		}
		planInput.setText(planName);
		// Click handling for each field lives in separate listener classes that receive this
		// activity.
		areaInput.setOnClickListener(new AreaInputListener(this));
		carrierInput.setOnClickListener(new CarrierInputListener(this));
		planInput.setOnClickListener(new PlanInputListener(this));
		Button confirm = (Button) findViewById(R.id.net_data_confirm);
		confirm.setOnClickListener(new ConfirmListener(this));
		Button back = (Button) findViewById(R.id.net_data_back);
		back.setOnClickListener(new BackListener(this));
	}

	// 查询是否有对应的短信中心号
	private String getServiceCenter() {
		// Returns the service center of the newest inbox message that has one, or null when none
		// do or the query fails with SQLiteException.
		String mSc = null;
		try {
			ContentResolver resolver = getContentResolver();
			String[] projection = new String[] { "_id", "service_center" };
			// Sorted by date descending so the loop stops at the most recent non-null service
			// center.
			Cursor cursor = resolver.query(Uri.parse("content://sms/inbox"),
					projection, null, null, "date desc");
			try {
				if (cursor.moveToFirst()) {
					do {
						mSc = cursor.getString(cursor.getColumnIndex("service_center"));
						if (mSc != null) {
							break;
						}
					} while (cursor.moveToNext());
				}
			} finally {
				// Closed in finally so the cursor is released even when the read loop throws.
				cursor.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return mSc;
	}

	/**
	 * 根据短信中心号查询所在区域
	 */
	private String resolveAreaFromSms() {
		// Returns an empty string rather than null when no service center is found; an exception
		// during lookup also leaves it empty.
		String area = "";
		String sc = getServiceCenter();
		if (sc == null) {
			return area;
		}
		try {
			StringBuffer buff = new StringBuffer(sc);
			// Strips the China country code in its "+86", "0086" or "86" form so findArea receives
			// the national number; for example "+86" followed by eleven digits becomes just those
			// eleven digits.
			if (sc.startsWith("+86")) {
				buff.delete(0, 3);
			} else if (sc.startsWith("0086")) {
				buff.delete(0, 4);
			} else if (sc.startsWith("86")) {
				buff.delete(0, 2);
			}
			String num = buff.toString();

			SettingsHolder sh = SettingsHolder.getInstance(NetDataAreaActivity.this);
			area = sh.findArea(num);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return area;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case areaDialogId:
			String[] options = getDistinctNames(areaList);
			AlertDialogBuilder areaBuilder = new AlertDialogBuilder(this);
			areaBuilder
					.setTitle(R.string.net_data_area_name_dialog)
					.setSingleChoiceItems(options, indexOf(options, areaName),
							new AreaSelectListener(this, options))
					.setNegativeButton(android.R.string.cancel, new AreaCancelListener(this));
			dialog = areaBuilder.create();
			break;

		case carrierDialogId:
			String[] carrierOptions = getResources().getStringArray(
					R.array.net_data_carrier_type_options);
			AlertDialogBuilder carrierBuilder = new AlertDialogBuilder(this);
			carrierBuilder
					.setTitle(R.string.net_data_carrier_name_dialog)
					.setSingleChoiceItems(carrierOptions,
							indexOf(carrierOptions, carrierName),
							new CarrierSelectListener(this, carrierOptions))
					.setNegativeButton(R.string.net_data_cancel_dialog,
							new CarrierCancelListener(this));
			dialog = carrierBuilder.create();
			break;

		case planDialogId:
			String[] planOptions = getPlanOptions(selectedIndex);
			// 如果套餐信息为空，恢复已保存的套餐
			if (planOptions.length <= 0) {
				planInput.setText(AppPreferences.getPlan(NetDataAreaActivity.this));
				try {
					this.removeDialog(planResetDialogId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				AlertDialogBuilder planBuilder = new AlertDialogBuilder(this);
				planBuilder
						.setTitle(R.string.net_data_plan_name_dialog)
						.setSingleChoiceItems(planOptions, indexOf(planOptions, planName),
								new PlanSelectListener(this, planOptions))
						.setNegativeButton(android.R.string.cancel, new PlanCancelListener(this));
				dialog = planBuilder.create();
			}
			break;
		}

		return dialog;
	}

	/**
	 * Linear search returning the first exact match, or 0 when absent so a dialog still has a
	 * checked item.
	 */
	public int indexOf(String[] values, String target) {
		for(int i = 0; i < values.length; i ++) {
			if (target.equals(values[i])) {
				return i;
			}
		}
		
		return 0;
	}
	
	/**
	 * Maps selectedIndex to its plan array; 0 and 1 have their own arrays and every other value
	 * gets unicom_option.
	 */
	public String[] getPlanOptions(int index) {
		if (index == 0) {
			return this.getResources().getStringArray(R.array.cmcc_option);
		}
		if (index == 1) {
			return this.getResources().getStringArray(R.array.chinanet_option);
		}
		return this.getResources().getStringArray(R.array.unicom_option);
	}

	/**
	 * Keeps the first occurrence of each non-empty area name in list order; for example names A,
	 * B, A and an empty one yield A, B.
	 */
	public String[] getDistinctNames(ArrayList areaList) {
		ArrayList<String> tmp = new ArrayList<String>();
		for (int i = 0; i < areaList.size(); i++) {
			if (!tmp.contains(((AreaInfo) areaList.get(i)).areaName)
					&& ((AreaInfo) areaList.get(i)).areaName != null
					&& !((AreaInfo) areaList.get(i)).areaName.equals("")) {
				tmp.add(((AreaInfo) areaList.get(i)).areaName);
			}
		}
		String[] result = new String[tmp.size()];
		for (int i = 0; i < tmp.size(); i++) {
			result[i] = tmp.get(i);
		}

		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		ActivityTracker.unregister(NetDataAreaActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Static accessors give the listener and handler classes access to the private state; each
	 * setter returns the value it stored.
	 */
	public static int setSelectedIndex(NetDataAreaActivity instance,
			int selectedIndex) {
		instance.selectedIndex = selectedIndex;
		return selectedIndex;
	}

	public static LoadingDialog getOperatorInfo(NetDataAreaActivity instance) {
		return instance.operatorInfo;
	}

	public static LoadingDialog setOperatorInfo(NetDataAreaActivity instance,
			LoadingDialog operatorInfo) {
		instance.operatorInfo = operatorInfo;
		return operatorInfo;
	}

	public static DataProvider setDataProvider(NetDataAreaActivity instance,
			DataProvider dataProvider) {
		instance.dataProvider = dataProvider;
		return dataProvider;
	}

	public static PlanProvider setPlanProvider(NetDataAreaActivity instance,
			PlanProvider planProvider) {
		instance.planProvider = planProvider;
		return planProvider;
	}

	public static String setAreaName(NetDataAreaActivity instance,
			String areaName) {
		instance.areaName = areaName;
		return areaName;
	}

	public static String setCarrierName(NetDataAreaActivity instance,
			String carrierName) {
		instance.carrierName = carrierName;
		return carrierName;
	}

	public static String setPlanName(NetDataAreaActivity instance,
			String planName) {
		instance.planName = planName;
		return planName;
	}

	public static int getType(NetDataAreaActivity instance) {
		return instance.type;
	}

	public static String getNetManager(NetDataAreaActivity instance) {
		return instance.netManager;
	}

	public static DataProvider getDataProvider(NetDataAreaActivity instance) {
		return instance.dataProvider;
	}

	public static PlanProvider getPlanProvider(NetDataAreaActivity instance) {
		return instance.planProvider;
	}

	public static String getAreaName(NetDataAreaActivity instance) {
		return instance.areaName;
	}

	public static String getCarrierName(NetDataAreaActivity instance) {
		return instance.carrierName;
	}

	public static String getPlanName(NetDataAreaActivity instance) {
		return instance.planName;
	}

	public static int getSelectedIndex(NetDataAreaActivity instance) {
		return instance.selectedIndex;
	}
}
