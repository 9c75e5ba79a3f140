/*
 * Anti-theft settings screen built from a preference XML. A master checkbox enables or disables
 * the dependent entries: password, safe number, SIM lock, password mode, backup mail and, on API 8
 * and up, anti-uninstall. Clicks on those entries open dialogs. Dialogs with numeric ids go
 * through showDialog and onCreateDialog, while the friend-number and mail dialogs are built
 * straight into the shared dialog field. Listener classes call back in through the public static
 * wrappers, which forward to private methods that write AppPrefs and refresh summaries. Phone
 * verification reports through the handler field.
 */
package com.belvatro.safe.pickproof;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.patternlock.ChooseLockPattern;
import com.belvatro.safe.patternlock.ChooseLockPatternExample;
import com.belvatro.safe.systemservice.TelephoneInfoUtil;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.NumberNormalizer;
import unnamed.ProgressDialog;
import unnamed.ToastUtil;
import unnamed.ContactNameResolver;
import unnamed.PhoneVerifier;
import unnamed.SettingsBackClickListener;
import unnamed.PhoneInputCancelListener;
import unnamed.EmailDismissListener;
import unnamed.EmailCancelListener;
import unnamed.EmailConfirmListener;
import unnamed.PasswordModeCancelListener;
import unnamed.PasswordModeChoiceListener;
import unnamed.PasswordOkListener;
import unnamed.PasswordCancelListener;
import unnamed.PasswordDialogCancelListener;
import unnamed.PasswordDialogDismissListener;
import unnamed.AntiUninstallCancelListener;
import unnamed.FriendNumberCheckListener;
import unnamed.FriendNumberOkListener;
import unnamed.FriendNumberCancelListener;
import unnamed.FriendDialogCancelListener;
import unnamed.FriendDialogDismissListener;
import unnamed.PickproofHandler;
import unnamed.AntiUninstallOkListener;
import unnamed.PasswordVisibilityListener;
import unnamed.PasswordSetListener;
import unnamed.PatternCallback;
import unnamed.PatternDialogListener;
import unnamed.PhoneInfoClickListener;
import unnamed.PhoneNumberOkListener;

/**
 * Acts as both change and click listener for its own preferences, telling them apart by key.
 */
public class PickproofSetting extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private MyTitleView titleView;
	Preference mobilePreference;
	CheckBoxPreference pickproofPreference;
	Preference passwordPreference;
	CheckBoxPreference simLockPreference;
	/**
	 * Last accepted safe phone number, digits only or empty. Dialog 300 pre-fills from it, and an
	 * invalid edit writes it back to prefs.
	 */
	String phoneNumber;
	CheckBoxPreference antiUninstallPreference; // 防卸载
	public Preference passwordModePreference;
	Preference backupEmailPreference;
	/**
	 * Set from outside through setContactReceiver; onDestroy unregisters it only when non-null.
	 */
	private SelectContactReceiver contactReceiver = null;
	/**
	 * Set in onCreate. While false, antiUninstallPreference and deviceAdminManager stay null, so
	 * every use of them sits behind this flag.
	 */
	private boolean deviceAdminSupported = false; // 是否支持设备管理器（>
													// android2.1）
	DeviceAdminManager deviceAdminManager;
	/**
	 * Holds the friend-number or mail dialog, which are built outside showDialog. Both builders
	 * share it so only one is open at a time, and saveBackupEmail and closeDialog dismiss whatever
	 * it holds.
	 */
	public AlertDialog dialog;

	/**
	 * Preference选择改变事件
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Runs before the new value is stored, so returning false rejects the edit, and a
		// checkbox's isChecked() below still reports the old state.
		String key = preference.getKey();
		// 手机号码输入框
		if ("burglarkavass_mobile".equals(key)) {
			String newPhoneNumber = newValue.toString().trim();
			// 判断是否有效
			if (!ContactNameResolver.getInstance(this)
					.isValidPhoneNumber(newPhoneNumber)) {
				// Invalid number: the previous value is written back to prefs, a toast explains,
				// and the edit is refused.
				AppPrefs.setPhoneNumber(this, phoneNumber);
				ToastUtil.showToast(getApplicationContext(),
						R.string.secrect_enter_mobile_id);
				return false;
			} else {
				// Only a value that parses as a long replaces phoneNumber and the summary. For
				// example "13800138000" is taken; if parsing throws, the old value stays but the
				// method still returns true.
				try {
					// 转化为long
					Long.parseLong(newPhoneNumber);
					phoneNumber = newPhoneNumber;
					// 设置摘要信息（说明等，手机号当前将手机号显示）
					mobilePreference.setSummary(newPhoneNumber);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if ("pickproof".equals(key)) {
			// 防盗卫士开关
			if (pickproofPreference.isChecked()) {
				// isChecked() is the state before this toggle, so true here means the guard is
				// being switched off and every dependent entry is disabled.
				passwordPreference.setEnabled(false);
				mobilePreference.setEnabled(false);
				simLockPreference.setEnabled(false); // 关闭防盗卫士时，防卸载状态也要关闭
				passwordModePreference.setEnabled(false);
				backupEmailPreference.setEnabled(false);
				if (deviceAdminSupported) {
					antiUninstallPreference.setEnabled(false);
					// Switching the guard off also gives up device-admin rights.
					deviceAdminManager.removeAdmin();
				}
			} else {
				passwordPreference.setEnabled(true);
				mobilePreference.setEnabled(true);
				simLockPreference.setEnabled(true);
				passwordModePreference.setEnabled(true);
				backupEmailPreference.setEnabled(true);
				if (deviceAdminSupported) {
					antiUninstallPreference.setEnabled(true);
					// Re-reads device-admin state so the checkbox matches it after re-enabling.
					refreshAntiUninstallState();
				}
				// On switching on, the current SIM subscriber id is stored, but only when one can
				// be read, so an empty read never overwrites a saved id.
				String subscriberId = TelephoneInfoUtil
						.getSubscriberId(PickproofSetting.this);
				if (subscriberId != null && subscriberId.length() > 0) {
					AppPrefs.setSubscriberId(PickproofSetting.this, subscriberId);
				}
			}
			// Sent on every toggle in either direction; onDestroy sends the same action.
			sendBroadcast(new Intent("agj.open.proof"));
		} else if ("antiUninstall".equals(key)) {
			// A direct click never changes the anti-uninstall box; its state is set only by
			// refreshAntiUninstallState and disableAntiUninstall after the confirm dialog.
			return false;
		}
		// Other keys, such as sim_lock, are accepted unchanged.
		return true;
	}

	/*
	 * 配置项点击事件
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Every entry ignores clicks while the master guard is off.
		if (pickproofPreference.isChecked()) {
			String key = preference.getKey();
			// 密码设置按钮
			if ("pickproof_pwd".equals(key)) {
				// Stored password mode decides between the pattern path and the text-password
				// dialog.
				startPasswordSetup(AppPrefs.isPasswordMode(this)); // 启动密码设置
			} else if ("burglarkavass_mobile".equals(key)) {
				// 输入框对话框
				removeDialog(300);
				// showDialog caches dialog 300, so it is removed first to rebuild it with the
				// current phoneNumber.
				showDialog(300);
			} else if ("burglarkavass_passwordmode".equals(key)) {
				// 防暴力破解对话框
				showDialog(600);
			} else if ("burglarkavass_backup_email".equals(key)) {
				// 安全手机号,安全邮箱设置
				String friendNumOrEmail = AppPrefs.getPhoneNumber(PickproofSetting.this);
				// The stored phone number is preferred, and the backup number is the fallback.
				if (friendNumOrEmail == null || friendNumOrEmail.length() <= 0) {
					friendNumOrEmail = AppPrefs.getBackupNumber(PickproofSetting.this);
				}
				if(friendNumOrEmail == null || friendNumOrEmail.length() <= 0){
					// With neither number set, backup mail is marked off and the mail dialog
					// opens; saveBackupEmail turns it back on.
					AppPrefs.setBackupEmailEnabled(PickproofSetting.this, false);//如果为空则将状态设为false
					buildPasswordDialog(false);
				}else{
					// Otherwise the friend-number dialog shows whichever number was found.
					buildFriendNumberDialog(friendNumOrEmail);
				}
			} else if ("antiUninstall".equals(key)) {
				// 防卸载
				showAntiUninstallDialog();
			}
		}
		// Returning false leaves the preference's own click handling in place.
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Called once per id by showDialog. The result is cached until removeDialog, which is why
		// 300 and 201 are removed around their use. Unknown ids return null.
		Dialog dialog = null;
		switch (id) {
		case 300:
			// 输入手机号对话框
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.pickproof_setting_mobile_dialog, null);
			EditText phoneEx = (EditText) textEntryView
					.findViewById(R.id.phone_EditText);
			phoneEx.setText(phoneNumber);
			// Digits with no sign key; the second flag also allows a decimal point.
			phoneEx.setKeyListener(new DigitsKeyListener(false, true));
			ImageView imbSel = (ImageView) textEntryView
					.findViewById(R.id.phone_info);
			imbSel.setVisibility(View.VISIBLE);
			imbSel.setOnClickListener(new PhoneInfoClickListener(this));
			LinearLayout phoneinfoll = (LinearLayout) textEntryView
					.findViewById(R.id.phone_btn_ll);
			phoneinfoll.setVisibility(View.VISIBLE);
			Button btnOK = (Button) textEntryView.findViewById(R.id.phone_ok);
			// OK and Cancel listeners get the field so they can read or reset it.
			btnOK.setOnClickListener(new PhoneNumberOkListener(this, phoneEx));
			Button btnCancel = (Button) textEntryView
					.findViewById(R.id.phone_cancel);
			btnCancel.setOnClickListener(new PhoneInputCancelListener(this,
					phoneEx));
			dialog = new AlertDialogBuilder(this)
					.setTitle(R.string.secret_setting_input_dialog_title)
					.setView(textEntryView).create();
			break;
		// Option 1 is pre-selected when password mode is on, otherwise option 0, so the order of
		// the options array matters.
		case 600:
			// 密码防暴力破解对话框
			dialog = new AlertDialogBuilder(this)
					.setTitle(R.string.secret_setting_force_dialog_title)
					.setSingleChoiceItems(
							R.array.burglarkavass_passwordmode_options,
							AppPrefs.isPasswordMode(this) ? 1 : 0,
							new PasswordModeChoiceListener(this))
					.setNegativeButton(
							R.string.cancel,
							new PasswordModeCancelListener(this)).create();
			break;

		// Text password: both fields start empty, and one listener receives both OK and Cancel,
		// telling them apart by button.
		case 200:
			// 密码设置对话框
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View passwordSettingView = inflater.inflate(
					R.layout.pickproof_mobile_password_dialog, null, false);
			final EditText passwordEditText = (EditText) passwordSettingView
					.findViewById(R.id.edit_password);
			final EditText passwordEditText2 = (EditText) passwordSettingView
					.findViewById(R.id.edit_password2);
			passwordEditText.setText("");
			passwordEditText2.setText("");

			// 选择是否显示密码（是否可见）
			CheckBox showPwdCheckBox = (CheckBox) passwordSettingView
					.findViewById(R.id.show_pwd_checkbox);
			showPwdCheckBox
					.setOnCheckedChangeListener(new PasswordVisibilityListener(
							this, showPwdCheckBox, passwordEditText,
							passwordEditText2));
			// 密码设置回调类
			PasswordSetListener passwordSetListener = new PasswordSetListener(
					this, passwordEditText, passwordEditText2);
			// 对话框创建类
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.password_setting);
			builder.setView(passwordSettingView);
			builder.setPositiveButton(android.R.string.ok, passwordSetListener);
			builder.setNegativeButton(android.R.string.cancel,
					passwordSetListener);
			dialog = builder.create();
			break;
		case 201:
			// 防盗卫士 图形密码
			ChooseLockPattern chooseLockPattern = new ChooseLockPattern();
			// A fresh pattern view is built each time. savePattern and patternDialogClosed remove
			// dialog 201, so the next show starts blank.
			chooseLockPattern.init(this, false, null);
			chooseLockPattern.setCallback(new PatternCallback(this));
			// 对话框
			AlertDialogBuilder patternDialogBuilder = new AlertDialogBuilder(
					this);
			patternDialogBuilder.setView(chooseLockPattern.getView());
			// 取消
			patternDialogBuilder
					.setOnCancelListener(new PatternDialogListener(this,
							chooseLockPattern));
			
			dialog = patternDialogBuilder.create();
			break;
		// Same number fallback as the click path. With both numbers empty the tip has no address;
		// otherwise it reads title, then "(number)", then content.
		case 500:
			// 邮件有效性提示、安全邮箱提示对话框
			LayoutInflater mInflater = LayoutInflater.from(this);
			View view = mInflater.inflate(
					R.layout.pickproof_mobile_password_email_dialog, null);
			TextView tipView = (TextView) view.findViewById(R.id.tip);
			String email = AppPrefs.getPhoneNumber(this);
			if(email == null || email.length() <= 0){
				email = AppPrefs.getBackupNumber(this);
			}
			if (email == null || email.length() <= 0) {
				tipView.setText(getString(R.string.pickproof_security_email_setting_dialog_title) + getString(R.string.pickproof_security_email_setting_dialog_content));
			}else{
				tipView.setText(getString(R.string.pickproof_security_email_setting_dialog_title)+"("+email+")"+getString(R.string.pickproof_security_email_setting_dialog_content));
			}
			tipView.setTextColor(getResources().getColor(android.R.color.white));
			CheckBox cbForbidden = (CheckBox) view.findViewById(R.id.checkbox);
			// Checkbox is forced on and hidden, so this dialog never offers it.
			cbForbidden.setChecked(true);
			cbForbidden.setVisibility(View.GONE);
			dialog = new AlertDialogBuilder(this)
			.setTitle(R.string.app_lock_password_title)
			.setView(view)
			.setNeutralButton(R.string.pickproof_email_setting_dialog_send_later, new EmailConfirmListener(this,email))
			.setNegativeButton(R.string.pickproof_email_setting_dialog_no_later, new EmailCancelListener(this))
			.setOnCancelListener(new EmailDismissListener(this))
			.create();
			break;
		}
		return dialog;
	}

	/**
	 * Nothing is built while the shared dialog is showing, so repeated clicks do not stack
	 * dialogs.
	 */
	private void buildFriendNumberDialog(String friendNumber) {
		// 在dialog.isShowing()时不重开对话框
		if (dialog == null || !dialog.isShowing()) {
			// 安全手机号码对话框
			LayoutInflater mInflater = LayoutInflater.from(this);
			View view = mInflater.inflate(R.layout.pickproof_number_dialog,
					null);
			// 电话号码
			TextView numberText = (TextView) view.findViewById(R.id.number);
			CheckBox cbForbidden = (CheckBox) view
					.findViewById(R.id.cb_forbidden_remote_control);
			// 设置监听器
			cbForbidden.setOnCheckedChangeListener(new FriendNumberCheckListener(this));
	
			// The check listener is attached first, so this initial setChecked reaches it too
			// whenever it changes the state.
			cbForbidden.setChecked(AppPrefs.isSmsNotifyEnabled(PickproofSetting.this));
			// 安全手机号码
			if (friendNumber != null && friendNumber.length() > 0) {
				numberText.setText("亲友号码："+friendNumber);
			} else {
				numberText.setText("安全手机号码为空");
			}
			// 确定取消按钮
			Button btnOK = (Button) view.findViewById(R.id.ok);
			Button btnCancel = (Button) view.findViewById(R.id.cancel);
			btnOK.setOnClickListener(new FriendNumberOkListener(this, cbForbidden, friendNumber));
			btnCancel.setOnClickListener(new FriendNumberCancelListener(this));
	
			dialog = new AlertDialogBuilder(this).setTitle(R.string.app_lock_phone_title)
					.setView(view)
					.setOnCancelListener(new FriendDialogCancelListener(this))
					.create();
			// 消失监听
			dialog.setOnDismissListener(new FriendDialogDismissListener(this));
			// Shown directly, not through showDialog, so the activity does not restore it after it
			// is recreated.
			dialog.show();
		}
	}

	public static void buildFriendNumberDialog(PickproofSetting setting, String friendNumber) {
		setting.buildFriendNumberDialog(friendNumber);
	}

	private void buildPasswordDialog(boolean isShowRestPasswordMsg) {
		// 在dialog.isShowing()时不重开对话框
		if (dialog == null || !dialog.isShowing()) {
			// 安全邮箱对话框
			LayoutInflater mInflater = LayoutInflater.from(this);
			View view = mInflater.inflate(R.layout.pickproof_email_dialog, null);
			// 邮箱提示文字
			TextView tv_email_title = (TextView) view.findViewById(R.id.tv_email_title);
			// The flag only chooses the heading: reset-password text or plain fill-in text.
			if(isShowRestPasswordMsg){
				tv_email_title.setText(R.string.restpassword_default_email_title);
			}else{
				tv_email_title.setText(R.string.fill_email);
			}
			// 邮箱输入框
			EditText etEmailEdit = (EditText) view.findViewById(R.id.et_email_input);
			String backupEmail = AppPrefs.getBackupEmail(PickproofSetting.this);
			// Pre-fills the stored mail when one exists.
			if(backupEmail != null){
				etEmailEdit.setText(backupEmail);
			}
			// 确定取消按钮
			Button btnOK = (Button) view.findViewById(R.id.ok);
			Button btnCancel = (Button) view.findViewById(R.id.cancel);
			btnOK.setOnClickListener(new PasswordOkListener(this, etEmailEdit));
			// 取消
			btnCancel.setOnClickListener(new PasswordCancelListener(this));
			
			dialog = new AlertDialogBuilder(this).setTitle(R.string.app_lock_password_title)
					.setView(view)
					.setOnCancelListener(new PasswordDialogCancelListener(this))
					.create();
			// 消失监听
			dialog.setOnDismissListener(new PasswordDialogDismissListener(this));
			dialog.show();
		}
	}

	public static void buildPasswordDialog(PickproofSetting setting, boolean isShowRestPasswordMsg) {
		setting.buildPasswordDialog(isShowRestPasswordMsg);
	}

	/**
	 * Returns the receiver passed in so a caller can store and register it in one expression.
	 */
	public static SelectContactReceiver setContactReceiver(
			final PickproofSetting pickProofSetting,
			final SelectContactReceiver selectContactReceiver) {
		pickProofSetting.contactReceiver = selectContactReceiver;
		return selectContactReceiver;
	}

	public static SelectContactReceiver getContactReceiver(PickproofSetting settings) {
		return settings.contactReceiver;
	}

	/**
	 * 存储安全手机号码
	 * 
	 * @param phone
	 */
	private void storePhoneNumber(final String phone) {
		// Updates the field, the summary and prefs in that order. SelectContactReceiver calls it
		// after stripping dashes.
		this.phoneNumber = phone;
		mobilePreference.setSummary(phone);
		// 设置手机号码
		AppPrefs.setPhoneNumber(PickproofSetting.this, phone);
	}

	public static void savePhoneNumber(PickproofSetting pickProofSetting, String phone) {
		pickProofSetting.storePhoneNumber(phone);
	}

	// 密码设置按钮
	private void startPasswordSetup(boolean passwordMode) {
		// Pattern mode with the example still due opens ChooseLockPatternExample first.
		// onActivityResult then resets the mode or calls this again with true. Otherwise dialog
		// 201 (pattern) or 200 (text) opens.
		if (passwordMode && AppPrefs.shouldShowPatternExample(this)) {
			Intent intent = new Intent(this, ChooseLockPatternExample.class);
			startActivityForResult(intent, ChooseLockPatternExample.requestCode);
		} else {
			showDialog(passwordMode ? 201
					: 200);
		}
	}

	// 启动密码设置
	public static void startPasswordSetup(
			PickproofSetting setting, boolean passwordMode) {
		setting.startPasswordSetup(passwordMode);
	}

	/**
	 * 校验手机号码有效性
	 * 
	 * @param number
	 */
	private void requestPhoneVerification(final String number) {
		// Cancelable progress dialog kept in the public field. PhoneVerifier gets the handler, a
		// PickproofHandler, to report its result.
		progressDialog = new ProgressDialog(PickproofSetting.this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getResources().getString(
				R.string.function_activate_phone_verification_processing));
		progressDialog.show();
		// 校验真伪
		PhoneVerifier phoneVeri = new PhoneVerifier(handler);
		phoneVeri.verify(PickproofSetting.this, number);
	}
	// 校验手机号码有效性
	public static void verifyPhoneNumber(PickproofSetting settings, String phone) {
		settings.requestPhoneVerification(phone);
	}

	private void showAntiUninstallDialog() {
		// 防卸载对话框
		int titleID = 0;
		int messageID = 0;
		// Title and message follow the current box: the cancel texts when checked, the confirm
		// texts when not.
		if (antiUninstallPreference.isChecked()) {
			titleID = R.string.canceling_antiuninstall_title;
			messageID = R.string.canceling_antiuninstall_message;
		} else {
			titleID = R.string.confirm_antiuninstall_title;
			messageID = R.string.confirm_antiuninstall_message;
		}
		new AlertDialogBuilder(this).setTitle(titleID).setMessage(messageID)
				.setPositiveButton(R.string.pickproof_antiuninstall_ok, new AntiUninstallOkListener(this))
				.setNegativeButton(R.string.cancel, new AntiUninstallCancelListener(this))
				.create().show();
	}

	// 防卸载对话框确认后切换防卸载状态
	private void applyAntiUninstallToggle() {
		// Checked: admin rights are revoked and the box is cleared here. Unchecked: only
		// activation is requested, and the box is set later when onResume re-reads admin state.
		if (antiUninstallPreference.isChecked()) {
			// 取消
			deviceAdminManager.removeAdmin();
			disableAntiUninstall();
		} else {
			// 确定
			deviceAdminManager.requestAdminActivation(this);
		}
	}

	public static void applyAntiUninstallToggle(PickproofSetting setting) {
		setting.applyAntiUninstallToggle();
	}

	/** The pattern drawn in dialog 201 becomes the anti-theft pattern. */
	public static void savePattern(PickproofSetting setting, String pattern) {
		// The pattern is stored with the pattern flag true, and dialog 201 is removed so the next
		// show builds a fresh view.
		AppPrefs.setPassword(setting, pattern, true);
		setting.removeDialog(201);
		ToastUtil.showToast(setting.getApplicationContext(), R.string.SaveOver);
	}

	/** Dialog 201 left without a pattern: without a stored one the text password stays the mode. */
	public static void patternDialogClosed(PickproofSetting setting) {
		// Mode is reset before the dialog is removed, so a missing pattern leaves text-password
		// mode.
		setting.resetPasswordModeState();
		setting.removeDialog(201);
	}

	/** OK of the safe-mail dialog: the mailbox is stored. */
	public static void saveBackupEmail(PickproofSetting setting, EditText email) {
		// The trimmed mail is stored and marked enabled, then the shared dialog is dismissed.
		AppPrefs.setBackupEmail(setting, email.getText().toString().trim());
		AppPrefs.setBackupEmailEnabled(setting, true);
		setting.dialog.dismiss();
		ToastUtil.showToast(setting.getApplicationContext(), R.string.pickproof_email_saved);
	}

	/** Cancel of the safe-mail dialog. */
	public static void closeDialog(PickproofSetting setting) {
		// Expects dialog to have been built by one of the two builders.
		setting.dialog.dismiss();
	}

	// 刷新防卸载选项
	public void refreshAntiUninstallState() {
		// Box mirrors whether device-admin rights are active.
		antiUninstallPreference.setChecked(deviceAdminManager.isAdminActive());
	}

	// 刷新防卸载选项
	public void disableAntiUninstall() {
		// 去掉防卸载
		antiUninstallPreference.setChecked(false);
	}

	// 刷新防暴力破解选项
	public void resetPasswordModeState() {
		// Only when no pattern is stored are password mode and its summary reset; with a saved
		// pattern nothing changes.
		if (AppPrefs.getPassword(this, true) == null) {
			AppPrefs.setPasswordModeEnabled(this, false);
			passwordModePreference.setSummary(R.string.secrect_setting_passwordmode_nolimit);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than resultCancel counts as success and re-enters pattern setup.
		if (ChooseLockPatternExample.requestCode == requestCode) {
			if (ChooseLockPatternExample.resultCancel == resultCode) {
				resetPasswordModeState();
			} else {
				startPasswordSetup(true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate to take effect.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		// Prefs are initialised before preferences are inflated from XML.
		AppPrefs.initPreferences(getPreferenceManager(), this);
		// Device-admin APIs exist from API 8, above ECLAIR_MR1. Only this branch looks up the
		// antiUninstall entry.
		deviceAdminSupported = Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1;
		if (deviceAdminSupported) {
			addPreferencesFromResource(R.xml.pickproof_settings_pref_eclair);
		} else {
			addPreferencesFromResource(R.xml.pickproof_settings_pref);
		}
		// The layout supplies headView for the title bar.
		setContentView(R.layout.my_preference_layout);
		titleView = (MyTitleView) findViewById(R.id.headView);
		titleView.setBackClickListener(new SettingsBackClickListener(this));
		titleView.setTitleResource(R.string.pickproof_setting_title);

		passwordPreference = findPreference("pickproof_pwd");
		mobilePreference = findPreference("burglarkavass_mobile");
		simLockPreference = (CheckBoxPreference) findPreference("sim_lock");
		pickproofPreference = (CheckBoxPreference) findPreference("pickproof");
		passwordModePreference = findPreference("burglarkavass_passwordmode");
		// The mobile entry takes both change and click; password and password mode take clicks
		// only; master and SIM lock take changes only.
		pickproofPreference.setOnPreferenceChangeListener(this);
		passwordPreference.setOnPreferenceClickListener(this);
		mobilePreference.setOnPreferenceChangeListener(this);
		mobilePreference.setOnPreferenceClickListener(this);
		simLockPreference.setOnPreferenceChangeListener(this);
		passwordModePreference.setOnPreferenceClickListener(this);
		if (deviceAdminSupported) {
			deviceAdminManager = new DeviceAdminManager(this);
			antiUninstallPreference = (CheckBoxPreference) findPreference("antiUninstall");
			antiUninstallPreference.setOnPreferenceClickListener(this);
			antiUninstallPreference.setOnPreferenceChangeListener(this);
		}

		// Summary follows the stored password mode.
		int resId = AppPrefs.isPasswordMode(this) ? R.string.secrect_setting_passwordmode_limit
				: R.string.secrect_setting_passwordmode_nolimit;
		passwordModePreference.setSummary(resId);

		// For example, null becomes "", and "abc" fails the parse and becomes "". An empty string
		// also fails the parse and stays "".
		phoneNumber = AppPrefs.getPhoneNumber(this);
		phoneNumber = NumberNormalizer.normalize(phoneNumber);
		if (phoneNumber == null || phoneNumber.equals("")) {
			phoneNumber = "";
		}
		try {
			Long.parseLong(phoneNumber);
		} catch (Exception e) {
			phoneNumber = "";
		}
		mobilePreference.setSummary(phoneNumber);

		backupEmailPreference = findPreference("burglarkavass_backup_email");
		backupEmailPreference.setOnPreferenceClickListener(this);

		// Master off disables dependents at start. Anti-uninstall is handled in onResume, which
		// runs after every onCreate.
		if (pickproofPreference.isChecked() == false) {
			passwordPreference.setEnabled(false);
			mobilePreference.setEnabled(false);
			simLockPreference.setEnabled(false);
			passwordModePreference.setEnabled(false);
			backupEmailPreference.setEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same broadcast as the master toggle, sent on leaving.
		sendBroadcast(new Intent("agj.open.proof"));
		// Unregisters only a receiver handed in through setContactReceiver.
		if (contactReceiver != null) {
			unregisterReceiver(contactReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Anti-uninstall is enabled only with the master on, then re-reads admin state. This is
		// how a change made on the device-admin screen shows up.
		if (deviceAdminSupported) {
			if (pickproofPreference.isChecked() == false) {
				antiUninstallPreference.setEnabled(false);
			} else {
				antiUninstallPreference.setEnabled(true);
				refreshAntiUninstallState();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Created with the activity and passed to PhoneVerifier.
	 */
	Handler handler = new PickproofHandler(this);

	public ProgressDialog progressDialog;

}
