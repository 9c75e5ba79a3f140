/*
 * Gate activity in front of the anti-theft screens and, when the intent's "type" extra is 1, the
 * app lock list. onCreate reads the protection settings, the stored password and the SIM
 * subscriber id. From these it either forwards to another screen or opens a managed dialog: 900 or
 * 901 to set a text or pattern password, 1000 or 1001 to verify one. Listener classes reach back
 * into this activity through its static methods, such as launchLockScreen, requestRecoverySms,
 * promptPassword and finishGate. Through them the listeners open the protected screen, text the
 * stored password to the security numbers, or close the gate.
 */
package com.belvatro.safe.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.LockListView;
import com.belvatro.safe.patternlock.ChooseLockPattern;
import com.belvatro.safe.pickproof.Pickproof1;
import com.belvatro.safe.pickproof.PickproofView;
import com.belvatro.safe.systemservice.TelephoneInfoUtil;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.CancelListener;
import unnamed.CheckChangeListener;
import unnamed.DismissListener;
import unnamed.ErrorLogger;
import unnamed.ForgotListener;
import unnamed.GraphicPasswordListener;
import unnamed.PasswordClickListener;
import unnamed.PasswordDialogBuilder;
import unnamed.PatternCancelListener;
import unnamed.PatternListener;
import unnamed.PositiveListener;
import unnamed.ToastUtil;
import unnamed.VerifyDismissListener;

public class BgPasswordView extends AbstractActivity {
	/**
	 * From the intent's "type" extra: 1 leads to the app lock list, and every other value leads to
	 * the anti-theft screens.
	 */
	private int pageType;
	private String subscriberId;
	private String password;
	/**
	 * Taken from the preferences in onCreate; it decides between the text dialogs (900, 1000) and
	 * the pattern dialogs (901, 1001).
	 */
	private boolean patternMode;

	private View inflateView(int resource) {
		LayoutInflater factory = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		return factory.inflate(resource, null, false);
	}

	private void showSetupDialog() {
		if (patternMode) {
			showDialog(901);
		}
		else {
			showDialog(900);
		}
	}

	public static void launchLockScreen(BgPasswordView view) {
		view.openLockScreen();
	}

	public static void requestRecoverySms(BgPasswordView view, boolean fromPassword) {
		view.sendRecoverySms(fromPassword);
	}

	/**
	 * The parameter shadows the field of the same name, so callers choose the dialog kind
	 * themselves.
	 */
	private void showVerifyDialog(boolean patternMode) {
		if (!patternMode) {
			showDialog(1000);
		}
		else {
			showDialog(1001);
		}
	}

	/** A closed dialog closes the gate, a screen of dialogs only (unless it already went on). */
	public static void finishGate(BgPasswordView view) {
		if (!view.isFinishing()) {
			view.finish();
		}
	}

	public static String getSubscriberId(BgPasswordView view) {
		return view.subscriberId;
	}

	/**
	 * finish only marks this activity to close, so the startActivity call below still runs. The
	 * flag on PickproofView is set before its screen starts.
	 */
	private void openLockScreen() {
		Intent intent = new Intent();
		finish();
		if (pageType == 1) {
			intent.setClassName(getApplicationContext(), LockListView.class.getName());
		} else {
		    PickproofView.isActive = true;
			intent.setClassName(getApplicationContext(), PickproofView.class.getName());
		}
		startActivity(intent);
	}

	public static void promptPassword(BgPasswordView view, boolean patternMode) {
		view.showVerifyDialog(patternMode);
	}

	/**
	 * Texts the stored text password, placed between the two message resources, to each non-empty
	 * security number. success becomes true if either number is set. With no number set,
	 * ForgotMsg3 is shown. Any exception is logged and ForgotMsg4 is shown instead.
	 */
	private void sendRecoverySms(boolean fromPassword) {
		String number1 = AppPrefs.getSecurityNumber(this);
		String number2 = AppPrefs.getSecondSecurityNumber(this);
		boolean success = false;
		try {
			if (number1 != null && number1.length() > 0) {
				SmsManager.getDefault().sendTextMessage(number1, null, getResources().getString(R.string.smssecmesg1) +
						AppPrefs.getPassword(this, false) +
						getResources().getString(R.string.smssecmesg2), null, null);
				success = true;
			}
			if (number2 != null && number2.length() > 0) {
				SmsManager.getDefault().sendTextMessage(number2, null, getResources().getString(R.string.smssecmesg1) +
						AppPrefs.getPassword(this, false) +
						getResources().getString(R.string.smssecmesg2), null, null);
				success = true;
			}
			if (success) {
				ToastUtil.showToast(getApplicationContext(), fromPassword ?
						R.string.ForgotMsg1:R.string.ForgotMsg2);
			}
			else {
				ToastUtil.showToast(getApplicationContext(), R.string.ForgotMsg3);
			}
		}
		catch (Exception e) {
			ErrorLogger.logException(e);
			ToastUtil.showToast(getApplicationContext(), R.string.ForgotMsg4);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A missing extra gives 0, which is the anti-theft case.
        pageType = getIntent().getIntExtra("type", 0);
        subscriberId = TelephoneInfoUtil.getSubscriberId(this);
        patternMode = AppPrefs.isPatternPassword(this);
        password = AppPrefs.getPassword(this, patternMode);
        // a changed SIM card asks for the password first
        if (pageType == 0 && AppPrefs.isProtectionEnabled(this) && password != null) {
            String savedSubscriberId = AppPrefs.getSavedSubscriberId(this);
            if (savedSubscriberId != null && savedSubscriberId.equals(subscriberId)) {
            }
            else {
            	showVerifyDialog(patternMode);
            	return;
            }
        }
        // Protection is on and, for example, the SIM has not changed, so the protected screen
        // opens with no prompt.
        if (pageType == 0 && AppPrefs.isProtectionEnabled(this)) {
        	Intent intent = new Intent();
        	intent.setClassName(this, PickproofView.class.getName());
        	startActivity(intent);
        	finish();
        	return;
        }
        // Protection is configured but switched off; the set-up flow takes over and is handed the
        // same type.
        if (!AppPrefs.isProtectionEnabled(this) && AppPrefs.isProtectionConfigured(this)) {
        	Intent intent = new Intent();
        	intent.putExtra("type", pageType);
        	intent.setClassName(this, Pickproof1.class.getName());
        	startActivity(intent);
        	finish();
        	return;
        }
        // Either no password is stored or protection was never configured, so set-up is offered;
        // every other case asks for the existing password.
        if (password == null ||
        		(!AppPrefs.isProtectionEnabled(this) && !AppPrefs.isProtectionConfigured(this))) {
        	showSetupDialog();
        }
        else {
        	showVerifyDialog(patternMode);
        }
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
	 * Activity.showDialog builds each id once and caches the result; an unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialogBuilder builder;
		switch (id) {
			case 900: {
				builder = new AlertDialogBuilder(this);
				builder.setTitle(R.string.setpwd_title);
				builder.setMessage(R.string.setpwd_notice);
				builder.setLeftButton(R.string.EnterPwd, new PositiveListener(this)).setOnCloseListener(new DismissListener(this));
				dialog = builder.create();
				break;
			}
			case 1000: {
				final View view = inflateView(R.layout.input_dialog);
				EditText pwdEdit = (EditText) view.findViewById(R.id.pwd_Edit);
				pwdEdit.setText("");
				CheckBox check = (CheckBox) view.findViewById(R.id.jz_password_box);
				check.setOnCheckedChangeListener(new CheckChangeListener(this, check, pwdEdit));
				// One listener serves all three buttons and reads the typed text from pwdEdit.
				PasswordClickListener listener = new PasswordClickListener(this, pwdEdit);
				builder = new AlertDialogBuilder(this);
				builder.setView(view);
				if (pageType == 1) {
					builder.setTitle("程序锁");
					builder.setMessage("请输入程序锁密码");
				}
				else {
					builder.setTitle(R.string.pwd_title);
					builder.setMessage(getResources().getString(R.string.inpwd_title));
				}
				builder.setLeftButton(R.string.Cancel, listener);
				builder.setRightButton(R.string.OK, listener);
				builder.setMiddleButton(R.string.ChangePwd, listener);
				// A second setLeftButton call, with a refresh icon and ForgotListener, is made
				// only when both a text and a pattern password are stored.
				if (AppPrefs.getPassword(this, false) != null && AppPrefs.getPassword(this, true) != null) {
					builder.setLeftButton(R.drawable.refresh, new ForgotListener(this));
				}
				builder.setOnCloseListener(new VerifyDismissListener(this));
				dialog = builder.create();
				break;
			}
			case 1001: {
				PasswordDialogBuilder passwordBuilder = new PasswordDialogBuilder();
				if (pageType == 1) {
					// The stored pattern is handed to the builder so the entered pattern can be
					// checked against it.
					passwordBuilder.setup(this, "程序锁" , "请输入程序锁图形密码", null, null, null, AppPrefs.getPassword(this, true), false, true);
				}
				else {
					passwordBuilder.setup(BgPasswordView.this, "防盗卫士" ,"请输入防盗卫士图形密码", null, null, null, AppPrefs.getPassword(this, true), false, true);
				}
				passwordBuilder.setListener(new GraphicPasswordListener(this));
				builder = new AlertDialogBuilder(this);
				builder.setView(passwordBuilder.getView());
				builder.setOnCloseListener(new CancelListener(this));
				dialog = builder.create();
				break;
			}
			case 901: {
				// The pattern chooser is created with no existing pattern, because this dialog
				// sets up a new one.
				ChooseLockPattern chooseBuilder = new ChooseLockPattern();
				chooseBuilder.setup(this, false, null);
				chooseBuilder.setListener(new PatternListener(this));
				builder = new AlertDialogBuilder(this);
				builder.setView(chooseBuilder.getView());
				builder.setOnCloseListener(new PatternCancelListener(this));
				dialog = builder.create();
				break;
			}
		}
		return dialog;
	}
}
