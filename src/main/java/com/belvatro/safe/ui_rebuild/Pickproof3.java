package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.AppPreferences;
import unnamed.ContactPickerClickListener;
import unnamed.ContactProofSubmitListener;
import unnamed.ContactProofTitleListener;
import unnamed.PhoneNumberFormatter;

public class Pickproof3 extends Activity {

	private MyTitleView titleView;
	private EditText phoneEdit;
	private EditText nameEdit;
	/**
	 * Stays null until setContactReceiver stores one. onDestroy unregisters only the receiver held
	 * at that time.
	 */
	private SelectContactReceiver contactReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setContentView(R.layout.pilckproof3);
		String phone = AppPreferences.getPhone(this);
		// A null or empty stored phone falls back to the default phone before it is formatted.
		if ((phone == null) || (phone.length() <= 0))
			phone = AppPreferences.getDefaultPhone(this);
		String formattedPhone = PhoneNumberFormatter.format(phone);
		phoneEdit = ((EditText) findViewById(R.id.phone_number_12));
		phoneEdit.setText(formattedPhone);
		nameEdit = ((EditText) findViewById(R.id.et_repetition));
		nameEdit.setText(AppPreferences.getName(this));
		((TextView) findViewById(R.id.title_tip)).setText(getString(
				R.string.title_tip, "2"));
		// The same soft input mode is set again at the end of onCreate.
		getWindow().setSoftInputMode(3); // 进入页面时隐藏软键盘

		/** 标题 */
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.pickproof);
		titleView.setBackListener(new ContactProofTitleListener(this));
		((Button) findViewById(R.id.ok))
				.setOnClickListener(new ContactProofSubmitListener(this));
		((ImageButton) findViewById(R.id.contact_select))
				.setOnClickListener(new ContactPickerClickListener(this));

		getWindow().setSoftInputMode(3); // 进入页面时隐藏软键盘
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (contactReceiver != null)
			unregisterReceiver(contactReceiver);
		ActivityTracker.remove(this);
	}

	/**
	 * These static accessors expose the private fields to other classes. Both edit getters return
	 * null before onCreate has run.
	 */
	public static EditText getPhoneEdit(Pickproof3 activity) {
		return activity.phoneEdit;
	}

	/**
	 * Returns the receiver it stores, replacing any previous one. Only the last receiver stored is
	 * unregistered in onDestroy.
	 */
	public static SelectContactReceiver setContactReceiver(
			Pickproof3 activity, SelectContactReceiver receiver) {
		activity.contactReceiver = receiver;
		return receiver;
	}

	public static EditText getNameEdit(Pickproof3 activity) {
		return activity.nameEdit;
	}

	public static SelectContactReceiver getContactReceiver(
			Pickproof3 activity) {
		return activity.contactReceiver;
	}

}
