/*
 * Lets the user pick the province, carrier and business area for one SIM card and stores them in
 * AppPrefs under the first or second SIM's keys, chosen by the param_sim_id extra. onCreate fills
 * the three FormOperationEdit fields from saved preferences, from a province looked up through the
 * SMS service-centre number, and from the SIM provider code that DeviceStateChecker reports. The
 * edit, dialog and button listeners are all given this activity, and the static accessors expose
 * its state and its private save steps to them. The picker dialogs are built in onCreateDialog
 * from the current field values. When the activity was opened with net_manager set to
 * "NetDataComboActivity", leaving through the back key or openFlowStatistics moves on to
 * FlowStatisticsActivity.
 */
package com.belvatro.safe.advancedtools;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.flowwatch.FlowStatisticsActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.view.FormOperationEdit;

import java.util.ArrayList;

import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.CarrierInfo;
import unnamed.CityDialogCancelListener;
import unnamed.CityDialogItemListener;
import unnamed.CityEditListener;
import unnamed.CloudRequester;
import unnamed.CancelClickListener7;
import unnamed.ContactNameResolver;
import unnamed.ContextHelper;
import unnamed.DataPolicy;
import unnamed.DeviceStateChecker;
import unnamed.ListHolder;
import unnamed.MessageHandler2;
import unnamed.OperatorDialogItemListener;
import unnamed.OperatorDialogOkListener;
import unnamed.OperatorEditListener;
import unnamed.ProvinceDialogCancelListener;
import unnamed.ProvinceDialogItemListener;
import unnamed.ProvinceEditListener;
import unnamed.SaveClickListener;
import unnamed.TitleBackListener13;

public class NetDataAreaActivity extends AbstractActivity {
	public FormOperationEdit provinceEdit;
	public FormOperationEdit operatorEdit;
	public FormOperationEdit cityEdit;
	MyTitleView titleView;
	TextView tipText;
	public ListHolder listHolder;
	private ContextHelper contextHelper;
	private DataPolicy dataPolicy;
	/**
	 * Raw list from ContactNameResolver whose entries are cast to CarrierInfo; only their province
	 * field is read in this class.
	 */
	ArrayList carrierList;
	private String province = "";// 省份，也就是"北京"
	private String operator = "";// 运营商，也就是"中国移动"
	private String city = "";// 业务区域,也就是"北京"
	private int selectedIndex = 0;// 1：联通业务区域 2：电信业务区域 0：移动业务区域
	/**
	 * The "type" extra: 1 and 2 choose the title and tip text, and any other value leaves both
	 * unchanged.
	 */
	private int pageType;
	/**
	 * Value of the param_sim_id extra: 100 loads the second SIM's saved values in onCreate, while
	 * the save methods send every value other than 0 to the second SIM's keys.
	 */
	private int simId;
	/**
	 * The net_manager extra, null when absent; openFlowStatistics compares it by name.
	 */
	private String netManager = "";
	/**
	 * Assigned from outside through setStatusListener; onDestroy cancels it if one is present.
	 */
	private CloudRequester statusListener;
	public Handler messageHandler = new MessageHandler2(this);
	/**
	 * Ids dispatched in onCreateDialog; dialogLoadingId has no case there and is only removed.
	 */
	private final int dialogProvinceId = 9;
	private final int dialogLoadingId = 10;

	private final int dialogOperatorId = 11;
	private final int dialogCityId = 12;

	// accessors used by the listener and handler classes

	public static int setSelectedIndex(NetDataAreaActivity activity, int index) {
		activity.selectedIndex = index;
		return index;
	}

	public static ContextHelper setContextHelper(NetDataAreaActivity activity, ContextHelper helper) {
		activity.contextHelper = helper;
		return helper;
	}

	public static DataPolicy getDataPolicy(NetDataAreaActivity activity) {
		return activity.dataPolicy;
	}

	public static DataPolicy setDataPolicy(NetDataAreaActivity activity, DataPolicy policy) {
		activity.dataPolicy = policy;
		return policy;
	}

	public static String setProvince(NetDataAreaActivity activity, String value) {
		activity.province = value;
		return value;
	}

	public static CloudRequester setStatusListener(NetDataAreaActivity activity, CloudRequester listener) {
		activity.statusListener = listener;
		return listener;
	}

	public static void doSaveAreaPair(NetDataAreaActivity activity, String first, String second) {
		activity.saveAreaPair(first, second);
	}

	public static int getPageType(NetDataAreaActivity activity) {
		return activity.pageType;
	}

	public static String setOperator(NetDataAreaActivity activity, String value) {
		activity.operator = value;
		return value;
	}

	public static int getSimId(NetDataAreaActivity activity) {
		return activity.simId;
	}

	public static String setCity(NetDataAreaActivity activity, String value) {
		activity.city = value;
		return value;
	}

	public static void doOpenFlowStatistics(NetDataAreaActivity activity) {
		activity.openFlowStatistics();
	}

	public static CloudRequester getStatusListener(NetDataAreaActivity activity) {
		return activity.statusListener;
	}

	public static ContextHelper getContextHelper(NetDataAreaActivity activity) {
		return activity.contextHelper;
	}

	public static String getProvince(NetDataAreaActivity activity) {
		return activity.province;
	}

	public static String getOperator(NetDataAreaActivity activity) {
		return activity.operator;
	}

	public static String getCity(NetDataAreaActivity activity) {
		return activity.city;
	}

	public static void doSaveSelections(NetDataAreaActivity activity) {
		activity.saveSelections();
	}

	public static int getSelectedIndex(NetDataAreaActivity activity) {
		return activity.selectedIndex;
	}

	/**
	 * Linear search for an exact match. A missing target also yields 0, so the single-choice
	 * dialogs then preselect the first item; for example, "X" in {"A","B"} returns 0, the same as
	 * "A".
	 */
	public int indexOfString(String[] items, String target) {
		for (int i = 0; i < items.length; i++) {
			if (target.equals(items[i]))
				return i;
		}
		return 0;
	}

	/**
	 * Maps selectedIndex to a business-area array: 0 to txt_cmcc_set, 1 to txt_cncc_set, and any
	 * other value, including 2, to txt_ctcc_set.
	 */
	public String[] getOptionsForIndex(int index) {
		if (index == 0) {
			return getResources().getStringArray(R.array.txt_cmcc_set);
		}
		if (index == 1) {
			return getResources().getStringArray(R.array.txt_cncc_set);
		}
		return getResources().getStringArray(R.array.txt_ctcc_set);
	}

	/**
	 * Collects each distinct, non-null, non-empty province value in first-seen order; for example,
	 * provinces A, null, A, "", B give {A, B}, and an empty list gives an empty array.
	 */
	public String[] distinctCarrierNames(ArrayList carriers) {
		ArrayList names = new ArrayList();
		for (int i = 0; i < carriers.size(); i++) {
			if (names.contains(((CarrierInfo) carriers.get(i)).province)
					|| ((CarrierInfo) carriers.get(i)).province == null
					|| "".equals(((CarrierInfo) carriers.get(i)).province))
				continue;
			names.add(((CarrierInfo) carriers.get(i)).province);
		}
		String result[] = new String[names.size()];
		for (int j = 0; j < names.size(); j++)
			result[j] = (String) names.get(j);
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ---- Phase 1: chrome ----
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_area);
		titleView = (MyTitleView) findViewById(R.id.title_view);
		titleView.setBackClickListener(new TitleBackListener13(this));
		// Missing int extras default to 0, which selects neither page text and the first SIM.
		pageType = getIntent().getIntExtra("type", 0);
		netManager = getIntent().getStringExtra("net_manager");
		simId = getIntent().getIntExtra("param_sim_id", 0);
		tipText = (TextView) findViewById(R.id.flow_area_tip);
		if (pageType == 1) {
			titleView.setTitleText(R.string.traffic_monitor_select_area_txt);
			tipText.setText(R.string.provider_choice_area_tip);
		}
		if (pageType == 2) {
			titleView.setTitleText(R.string.diy_tool_use_content_9);
			tipText.setText(R.string.advanc_diy_tool_more_code_con);
		}
		// ---- Phase 2: data extraction ----
		carrierList = ContactNameResolver.getInstance(this).getCarrierList();
		provinceEdit = (FormOperationEdit) findViewById(R.id.form_operation_edit1);
		province = AppPrefs.getSim1Province(this);
		String savedOperator = AppPrefs.getSim1Operator(this);
		int simProvider = DeviceStateChecker.getSimProvider(this);
		city = AppPrefs.getSim1City(this);
		// For id 100, the second SIM's saved values and its slot's provider code replace the first
		// SIM's values read just above.
		if (simId == 100) {// 双卡检测
			province = AppPrefs.getSim2Province(this);
			savedOperator = AppPrefs.getSim2Operator(this);
			city = AppPrefs.getSim2City(this);
			simProvider = DeviceStateChecker.getSimProviderOfSlot(this, simId);
		}
		// ---- Phase 3: defaults ----
		if (province.length() <= 0) {
			if (simId != 100)
				province = readSmsServiceCenter();
			if (province == null || province.length() <= 0)
				province = "北京";
		}
		// ---- Phase 4: widgets ----
		provinceEdit.setText(province);
		operatorEdit = (FormOperationEdit) findViewById(R.id.form_operation_edit2);
		operator = savedOperator;
		String providers[] = getResources().getStringArray(
				R.array.provider_set);
		// The device's provider code, not the saved operator, decides the carrier: code 1 gives
		// index 1, code 3 gives index 2, and any other code gives index 0. operator then becomes
		// that entry of provider_set.
		switch (simProvider) {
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
		operator = providers[selectedIndex];
		operatorEdit.setText(operator);
		cityEdit = (FormOperationEdit) findViewById(R.id.form_operation_edit3);

		// savedOperator keeps the stored name so a change of carrier can be detected. On a change,
		// the saved city is replaced by a fixed entry of the new carrier's list: index 2 takes the
		// first entry, index 1 the fourth and index 0 the third.
		if (!operator.equals(savedOperator)) {
			String[] bizAreas = getOptionsForIndex(selectedIndex);
			switch (selectedIndex) {
			case 2:
				city = bizAreas[0];
				break;
			case 1:
				city = bizAreas[3];
				break;
			default:
				city = bizAreas[2];
				break;
			}
		}
		cityEdit.setText(city);
		// ---- Phase 5: listeners ----
		provinceEdit.setListener(new ProvinceEditListener(this));
		operatorEdit.setListener(new OperatorEditListener(this));
		cityEdit.setListener(new CityEditListener(this));
		View bottomBarView = findViewById(R.id.bottom_bar);
		Button okBtn = (Button) bottomBarView
				.findViewById(R.id.bottom_left_btn);
		Button cancelBtn = (Button) bottomBarView
				.findViewById(R.id.bottom_right_btn);
		okBtn.setText("确定");
		cancelBtn.setText("取消");
		okBtn.setOnClickListener(new SaveClickListener(this));
		cancelBtn.setOnClickListener(new CancelClickListener7(this));
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog = null;
		switch (dialogId) {
		case dialogProvinceId: {
			// The province picker lists the distinct provinces of carrierList, with the current
			// province checked, or the first entry when it is absent.
			String[] cuNames = distinctCarrierNames(carrierList);
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.selectProvind);
			builder.setSingleChoiceItems(cuNames, indexOfString(cuNames, province),
					new ProvinceDialogItemListener(this, cuNames));
			builder.setNegativeButton(android.R.string.cancel,
					new ProvinceDialogCancelListener(this));
			dialog = builder.create();
			break;
		}
		case dialogOperatorId: {
			String[] providerList = getResources().getStringArray(
					R.array.provider_set);
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.selectProvider);
			builder.setSingleChoiceItems(providerList, indexOfString(providerList, operator),
					new OperatorDialogItemListener(this, providerList));
			// Unlike the other two pickers, the operator picker's only button is labelled text_ok.
			builder.setNegativeButton(R.string.text_ok, new OperatorDialogOkListener(this));
			dialog = builder.create();
			break;
		}
		case dialogCityId: {
			String[] cityList = getOptionsForIndex(selectedIndex);
			// An empty area list builds no dialog: null is returned, the city field shows the
			// first SIM's saved city, and the loading dialog is removed, with any exception from
			// that removal only printed.
			if (cityList.length > 0) {
				AlertDialogBuilder builder = new AlertDialogBuilder(this);
				builder.setTitle(R.string.select_city);
				builder.setSingleChoiceItems(cityList, indexOfString(cityList, city),
						new CityDialogItemListener(this, cityList));
				builder.setNegativeButton(android.R.string.cancel,
						new CityDialogCancelListener(this));
				dialog = builder.create();
			} else {
				cityEdit.setText(AppPrefs.getSim1City(this));
				try {
					removeDialog(dialogLoadingId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		}
		return dialog;
	}

	// 保存选择由位置得到的数据
	private void saveSelections() {
		// Writes all three current values together; id 0 uses the first SIM's keys and every other
		// id, such as 100, uses the second's.
		if (simId == 0) {
			AppPrefs.setSim1Province(this, province);
			AppPrefs.setSim1Operator(this, operator);
			AppPrefs.setSim1City(this, city);
		} else {
			AppPrefs.setSim2Province(this, province);
			AppPrefs.setSim2Operator(this, operator);
			AppPrefs.setSim2City(this, city);
		}
	}

	/**
	 * Stores the pair with the arguments swapped, second before first, and then marks the pair as
	 * saved for the chosen SIM.
	 */
	private void saveAreaPair(String first, String second) {
		if (simId == 0) {
			AppPrefs.putSim1Pair(this, second, first);
			AppPrefs.setSim1PairSaved(this, Boolean.valueOf(true));
		} else {
			AppPrefs.putSim2Pair(this, second, first);
			AppPrefs.setSim2PairSaved(this, Boolean.valueOf(true));
		}
	}

	/**
	 * Only a launch from NetDataComboActivity, which puts this exact extra, continues to the flow
	 * statistics screen; the null check covers launches without the extra.
	 */
	private void openFlowStatistics() {
		if (netManager != null
				&& netManager.equals("NetDataComboActivity")) {
			startActivity(new Intent(this, FlowStatisticsActivity.class));
		}
	}

	/**
	 * Reads inbox rows newest first by date until one has a non-null service_center, strips one
	 * country prefix and passes the rest to lookupProvince. A null cursor, no such row or any
	 * exception gives "", which onCreate then replaces with the default.
	 */
	private String readSmsServiceCenter() {
		try {
			ContentResolver resolver = this.getContentResolver();
			String[] projection = { "_id", "service_center" };
			Uri uri = Uri.parse("content://sms/inbox");
			Cursor cursor = resolver.query(uri, projection, null, null,
					"date desc");
			if (cursor != null) {
				String sCenter = null;
				if (cursor.moveToFirst()) {
					while (true) {
						sCenter = cursor.getString(cursor
								.getColumnIndex("service_center"));
						if (sCenter != null) {
							break;
						}
						if (cursor.moveToNext() == false) {
							break;
						}
					}
				}
				cursor.close();
				if (sCenter == null) {
					return "";
				}
				StringBuffer sbNum = new StringBuffer(sCenter);
				// For example, "+86" followed by digits D becomes D; a number with none of the
				// three prefixes is passed on unchanged.
				if (sCenter.startsWith("+86")) {
					sbNum.delete(0, 3);
				} else if (sCenter.startsWith("0086")) {
					sbNum.delete(0, 4);
				} else if (sCenter.startsWith("86")) {
					sbNum.delete(0, 2);
				}
				return ContactNameResolver.getInstance(this).lookupProvince(
						sbNum.toString());
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (statusListener != null) {
			statusListener.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 响应返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On back, the flow statistics step runs before finish(), and the key event is still
			// passed to the superclass afterwards.
			openFlowStatistics();
			finish();
		}
		return super.onKeyDown(keyCode, event);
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
