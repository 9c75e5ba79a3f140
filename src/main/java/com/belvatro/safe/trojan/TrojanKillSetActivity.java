/*
 * Settings screen for the scan features, built from four cards in sub_card containers, each with a
 * checkbox. Each card and its checkbox carry the same integer code (1, 3, 4 or 5). onClick maps a
 * card's code back to that card and calls toggleCheckBox on it, while onCheckedChanged uses the
 * checkbox's code to write the matching AppPrefs flag. Code 5 also starts or stops APKScanfService
 * so the watcher follows the setting.
 */
package com.belvatro.safe.trojan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvatro.safe.R;
import com.belvatro.safe.service.APKScanfService;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.SetActivity;

import unnamed.AppPrefs;
import unnamed.SetTitleBackListener;

public class TrojanKillSetActivity extends SetActivity implements
		CompoundButton.OnCheckedChangeListener {

	MyTitleView titleView;

	View firstSettingItem;

	View secondSettingItem;

	View thirdSettingItem;

	View fourthSettingItem;

	/**
	 * The code stored on the checkbox tag is what onCheckedChanged switches on, so it must be an
	 * Integer that matches a case there.
	 */
	void bindCheckBox(View v, int action) {
		CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
		checkbox.setTag(action);
		checkbox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The tag is unboxed directly, so a checkbox without an Integer tag would throw here.
		int id = (Integer) buttonView.getTag();
		switch (id) {
		case 1:
			AppPrefs.setAutoScanEnabled(this,
					isChecked);
			break;
		case 2:
			AppPrefs.setAutoScanEnabled(
					this, isChecked);
			break;
		case 3:
			AppPrefs
					.setCheckNewAppEnabled(this, isChecked);
			break;
		case 4:
			AppPrefs.setFishingCheckEnabled(
					this, isChecked);
			break;
		case 5:
			AppPrefs.setScanStoreEnabled(this,
					isChecked);
			// The preference is saved before the service is started or stopped.
			Intent watcher = new Intent(this, APKScanfService.class);
			if (isChecked) startService(watcher); else stopService(watcher);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Card tags are assigned at the end of initSettingItems. A code with no matching case is
		// ignored.
		int action = (Integer) v.getTag();

		switch (action) {
		case 1:
			toggleCheckBox(firstSettingItem);
			break;
		case 3:
			toggleCheckBox(secondSettingItem);
			break;
		case 4:
			toggleCheckBox(thirdSettingItem);
			break;
		case 5:
			toggleCheckBox(fourthSettingItem);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.trojan_set);

		titleView = (MyTitleView) this.findViewById(R.id.common_view_title);
		titleView.setTitleResource(R.string.check_result);
		titleView.setBackClickListener(new SetTitleBackListener(this));
		initSettingItems();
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

	/**
	 * Each card is found by the shared setting_view id inside its own sub_card container, because
	 * the four cards reuse one layout id. Initial checked states come from AppPrefs. The first and
	 * fourth cards take description resources, while the second and third pass null.
	 */
	void initSettingItems() {
		View rootView = findViewById(R.id.sub_card_1);
		firstSettingItem = rootView.findViewById(R.id.setting_view);
		firstSettingItem.setOnClickListener(this);
		bindItemResourcesChecked(firstSettingItem,
				R.string.auto_scan
				, R.string.auto_scan_desc
				, AppPrefs.isAutoScanEnabled(this));
		bindCheckBox(firstSettingItem,
				1);

		rootView = findViewById(R.id.sub_card_2);
		secondSettingItem = rootView.findViewById(R.id.setting_view);
		secondSettingItem.setOnClickListener(this);
		bindItemTextChecked(secondSettingItem,
				R.string.check_new_app
				, null
				, AppPrefs.isCheckNewAppEnabled(this));
		bindCheckBox(secondSettingItem,
				3);

		rootView = findViewById(R.id.sub_card_3);
		thirdSettingItem = rootView.findViewById(R.id.setting_view);
		thirdSettingItem.setOnClickListener(this);
		bindItemTextChecked(thirdSettingItem,
				R.string.fishing_check
				, null
				, AppPrefs.isFishingCheckEnabled(this));
		bindCheckBox(thirdSettingItem,
				4);

		rootView = findViewById(R.id.sub_card_4);
		fourthSettingItem = rootView.findViewById(R.id.setting_view);
		fourthSettingItem.setOnClickListener(this);
		bindItemResourcesChecked(fourthSettingItem,
				R.string.autoscan_store
				, R.string.autoscan_store_detail
				, AppPrefs.isScanStoreEnabled(this));
		bindCheckBox(fourthSettingItem,
				5);

		firstSettingItem.setBackgroundResource(R.drawable.card_item_begin);
		secondSettingItem
				.setBackgroundResource(R.drawable.card_item_center);
		fourthSettingItem.setBackgroundResource(R.drawable.card_item_begin);

		// These codes must match the cases in onClick.
		firstSettingItem.setTag(1);

		secondSettingItem.setTag(3);

		thirdSettingItem.setTag(4);

		fourthSettingItem.setTag(5);

	}
}
