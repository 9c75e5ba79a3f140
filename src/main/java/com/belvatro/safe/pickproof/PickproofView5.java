/*
 * Shows a settings screen and two input dialogs: one for entering a phone number and one for
 * confirming the safe phone together with an IMSI-check switch. onCreate builds the layout and
 * caches the SIM's subscriber id. It greys the four status icons when DeviceStateChecker reports
 * the device is not activated, and wires the title and Done buttons to listener objects that hold
 * this activity. Those listener classes reach back in through the public static wrappers, which
 * forward to private methods or fields. requestPhoneCheck shows a progress dialog and hands the
 * number to PhoneCheckTask along with this activity's PickproofHandler.
 */
package com.belvatro.safe.pickproof;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.systemservice.TelephoneInfoUtil;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.PickproofBackListener;
import unnamed.PhoneDialogCancelListener;
import unnamed.PickproofHandler;
import unnamed.PickproofActionListener;
import unnamed.DoneClickListener;
import unnamed.SavePhoneClickListener;
import unnamed.CancelPhoneClickListener;
import unnamed.PhoneDialogDismissListener;
import unnamed.SafeCheckChangeListener;
import unnamed.SafeSaveClickListener;
import unnamed.SafeCancelClickListener;
import unnamed.ContentViewBuilder;
import unnamed.PhoneCheckTask;
import unnamed.DeviceStateChecker;
import unnamed.CustomDialog;
import unnamed.CustomDialogBuilder;
import unnamed.CustomProgressDialog;
import unnamed.AppPrefs;

public class PickproofView5 extends AbstractActivity {

	/**
	 * Subscriber id is read once in onCreate; code outside the class reads it through getImsi
	 * instead of querying the phone again.
	 */
	private String imsi;
	View rootView;
	
	ContentViewBuilder contentView;
	
	MyTitleView titleView;

	/**
	 * Holds whichever of the two dialogs was shown last; each show method overwrites it.
	 */
	public CustomDialog dialog;
	
	public CustomProgressDialog progressDialog;

    final int mode = 1;
    
    /**
     * Static, so one value is shared by every instance; onDestroy resets it to false.
     */
    public static boolean isShowing = false;
    
    /**
     * Built with this activity while the instance is constructed; requestPhoneCheck gives it to
     * PhoneCheckTask.
     */
    Handler handler = new PickproofHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        contentView = new ContentViewBuilder(this, R.layout.pickproof_main);

        rootView = contentView.build();
        setContentView(rootView);

		// 获取SIM卡的IMSI
		imsi = TelephoneInfoUtil.getSubscriberId(this);

		// 设置标题
		titleView = (MyTitleView) findViewById(R.id.title);
		titleView.setBackClickListener(new PickproofBackListener(this));
		titleView.setTitleResource(R.string.pickproof_activity_title);
		titleView.setBackClickListener(new PickproofActionListener(this));
		
		ImageView icon1 = (ImageView) findViewById(R.id.icon1);
		ImageView icon2 = (ImageView) findViewById(R.id.icon2);
		ImageView icon3 = (ImageView) findViewById(R.id.icon3);
		ImageView icon4 = (ImageView) findViewById(R.id.icon4);

		TextView tipView1 = (TextView) findViewById(R.id.tip);

		// When activated, only the tip is hidden and the icons keep their layout images; otherwise
		// the tip stays and all four icons switch to the grey drawable.
		if(DeviceStateChecker.isActivated(this)){
			tipView1.setVisibility(View.GONE);
		}else{
			icon1.setImageResource(R.drawable.pickproof_statistics_icon_gary);
			icon2.setImageResource(R.drawable.pickproof_statistics_icon_gary);
			icon3.setImageResource(R.drawable.pickproof_statistics_icon_gary);
			icon4.setImageResource(R.drawable.pickproof_statistics_icon_gary);
		}

		// 设置完成按钮

		View bottomBar = findViewById(R.id.bottom_bar);

		Button btnDone = (Button) bottomBar
				.findViewById(R.id.perference_bottom_bar_btn_0);
		btnDone.setText("完成");
		btnDone.setBackgroundResource(R.drawable.menu_button_white);
		
        // Only the Done button is used; the fourth bar button is hidden.
        View secondBar = bottomBar.findViewById(R.id.perference_bottom_bar_btn_3);
        secondBar.setVisibility(View.GONE);

		btnDone.setOnClickListener(new DoneClickListener(this));
	}


	@Override
	protected void onDestroy() {
		isShowing = false;
		super.onDestroy();
	}

	/**
	 * Pre-fills the input with the stored safe phone when one exists, so an empty field means
	 * nothing was saved. The save and cancel listeners get the EditText so they can read its text;
	 * closing the dialog goes to PhoneDialogDismissListener.
	 */
	private void showPhoneDialog() {
		LayoutInflater factory = LayoutInflater.from(this);

		final View setPhoneView = factory.inflate(
				R.layout.pickproof_setphone_dialog, null);
		EditText phoneEditView = (EditText) setPhoneView
				.findViewById(R.id.edittext_phone);
		String safePhone = AppPrefs.getSafePhone(this);
		if (safePhone != null) {
			phoneEditView.setText(safePhone);
		}
		Button btnSave = (Button) setPhoneView.findViewById(R.id.btnSave);
		Button btnCancel = (Button) setPhoneView.findViewById(R.id.btnCancel);

		btnSave.setOnClickListener(new SavePhoneClickListener(this, phoneEditView));
		
		btnCancel.setOnClickListener(new CancelPhoneClickListener(this, phoneEditView));
		
		dialog = new CustomDialogBuilder(this)
				.setTitle(R.string.pickproof_phone_input_dialog_title).setView(setPhoneView).setOnCloseListener(new PhoneDialogDismissListener(this)).create();

		dialog.show();
	}
	
	/**
	 * Public static entry point for listener classes that hold this activity but cannot call the
	 * private method.
	 */
	public static void showPhoneDialog(PickproofView5 activity){
		activity.showPhoneDialog();
	}

	public static void showSafePhoneDialog(PickproofView5 activity, String _phone){
		activity.showSafePhoneDialog(_phone);
	}
	
	/**
	 * _phone only feeds the label (null or empty shows the empty-number text) and the save
	 * listener; the edit field is filled from the stored preference instead.
	 */
	private void showSafePhoneDialog(String _phone) {
		LayoutInflater factory = LayoutInflater.from(this);

		final View setSafePhoneView = factory.inflate(
				R.layout.pickproof_setsafe_dialog, null);
		TextView labelPhoneView = (TextView) setSafePhoneView
				.findViewById(R.id.safephone_textView);

		CheckBox imsiCheckBoxView = (CheckBox) setSafePhoneView
				.findViewById(R.id.open_checkBox);

		// The listener is attached before setChecked, so it fires whenever the restored preference
		// differs from the box's inflated state.
		imsiCheckBoxView.setOnCheckedChangeListener(new SafeCheckChangeListener(this));
		
		boolean imsiCheckEnabled = AppPrefs.isImsiCheckEnabled(this);
		imsiCheckBoxView.setChecked(imsiCheckEnabled);

		if (_phone != null && _phone.length() > 0) {
			labelPhoneView.setText("手机号码(" + _phone + ")");
		} else {
			labelPhoneView.setText("安全手机号码为空");
		}
		EditText safePhoneView = (EditText) setSafePhoneView
				.findViewById(R.id.edittext_phone);
		String safePhone = AppPrefs.getSafePhone(this);
		if (safePhone != null) {
			safePhoneView.setText(safePhone);
		}

		Button btnSave = (Button) setSafePhoneView.findViewById(R.id.btnSave);
		Button btnCancel = (Button) setSafePhoneView
				.findViewById(R.id.btnCancel);

		btnSave.setOnClickListener(new SafeSaveClickListener(this, safePhoneView, imsiCheckBoxView, _phone));
		
		btnCancel.setOnClickListener(new SafeCancelClickListener(this, safePhoneView));
		
		dialog = new CustomDialogBuilder(this)
				.setTitle(R.string.pickproof_safephone_choose_dialog_title)
				.setView(setSafePhoneView).setOnCloseListener(new PhoneDialogCancelListener(this)).create();
		dialog.show();

	}
	
	public static String getImsi(PickproofView5 activity){
		return activity.imsi;
	}

	public static void submitCode(PickproofView5 activity, String phone){
		activity.requestPhoneCheck(phone);
	}
	
	/**
	 * The progress dialog is cancelable, so the user can close it while the check is still
	 * running.
	 */
	private void requestPhoneCheck(String phone) {
		progressDialog = new CustomProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getResources().getString(R.string.loading_releated_data));
		progressDialog.show();

		new PhoneCheckTask(handler).check(this, phone);
	}

}
