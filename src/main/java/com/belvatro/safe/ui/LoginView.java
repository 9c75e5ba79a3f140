/*
 * Login screen that fills the phone and password fields from saved preferences, then hands the
 * login itself to a background LoginThread while a LoadingDialog is shown. Click listeners, the
 * thread and LoginHandler are separate classes, so the static get and set methods at the bottom
 * give them the private fields and the private updateButtons and startLogin. The cancelled flag is
 * shared state: startLogin clears it, setCancelled changes it from outside and isCancelled reads
 * it back. The view accessors return null until onCreate has looked the views up.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ctrojan.CheckTrojan;

import unnamed.ActivityTracker;
import unnamed.AlertDialogBuilder;
import unnamed.AppPreferences;
import unnamed.CancelClickListener;
import unnamed.ConfirmClickListener;
import unnamed.ExitClickListener;
import unnamed.LoadingDialog;
import unnamed.LoginClickListener;
import unnamed.LoginHandler;
import unnamed.LoginThread;
import unnamed.ProgressCancelListener;
import unnamed.RegisterClickListener;
import unnamed.SaveClickListener;
import unnamed.SkipClickListener;

public class LoginView extends Activity {
	public static String APP_KEY="YOUR_APP_KEY";
	private EditText phoneInput;
	private EditText passwordInput;
	private CheckBox rememberBox;
	private Button loginButton;
	private Button registerButton;
	private Button exitButton;
	private String accountName;
	private String inputPassword;
	
	private String inputPhone;
	
	private LoadingDialog progressDialog;
	/**
	 * Cleared at the start of every login attempt and otherwise changed only through setCancelled.
	 */
	private boolean cancelled = false;
	
	/**
	 * Created with the instance, before onCreate, so it already exists when a LoginThread started
	 * later asks for it through getHandler.
	 */
	private Handler handler = new LoginHandler(this);
	
	/**
	 * With a non-empty saved password the button shows the re-login text and the remember box is
	 * hidden, because the password is already stored; with an empty one the plain login text and
	 * the box return. length() is called directly, so a null from getSavedPassword would throw
	 * here.
	 */
	private void updateButtons() {
		String savedPassword = AppPreferences.getSavedPassword(this);
		if (savedPassword.length() > 0) {
			loginButton.setText(R.string.login_relogin);
			rememberBox.setVisibility(View.GONE);
		} else {
			loginButton.setText(R.string.login_text);
			rememberBox.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The progress dialog is built once and reused, so its cancel listener is attached only on
	 * first use. Each call resets cancelled, refreshes the message and shows the dialog before the
	 * thread starts, so the dialog is up before any work begins.
	 */
	private void startLogin() {
		cancelled = false;
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(LoginView.this);
			progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		}
		progressDialog.setMessage(getResources().getString(R.string.login_progress));
		progressDialog.show();
		
		new LoginThread(this).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Paired with unregister in onDestroy.
		ActivityTracker.register(this);
		// Window features must be requested before setContentView, which is why these calls come
		// first.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.loginp);
		
		phoneInput = (EditText) findViewById(R.id.login_phone);
		passwordInput = (EditText) findViewById(R.id.login_pwd);
		rememberBox = (CheckBox) findViewById(R.id.login_save);

		// The remember box starts checked; updateButtons hides it later when a password is already
		// saved.
		rememberBox.setChecked(true);
		String savedAccount=AppPreferences.getSavedAccount(this);
		
		phoneInput.setText(savedAccount);
		if (AppPreferences.getSavedPassword(this).length() > 0) {
			
			// The stored password goes through CheckTrojan.getMyParam3 before display, so the
			// field shows the transformed value, not the raw preference.
			passwordInput.setText(CheckTrojan.getMyParam3(AppPreferences.getSavedPassword(this)));
		}
		
		loginButton = (Button) findViewById(R.id.login_user_button);
		loginButton.setOnClickListener(new LoginClickListener(this));
		
		registerButton = (Button) findViewById(R.id.register_button);
		registerButton.setOnClickListener(new RegisterClickListener(this));
		
		exitButton = (Button) findViewById(R.id.exit_button);
		exitButton.setOnClickListener(new ExitClickListener(this));
		
		// Runs last because it needs loginButton and rememberBox, which are only looked up above.
		updateButtons();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Both dialog ids reuse the captcha_dialog layout as the body with its checkbox hidden;
		// only the message and the button listeners differ. Any other id falls through and returns
		// null.
		LayoutInflater factory = LayoutInflater.from(this);
		final View captchaView = factory.inflate(R.layout.captcha_dialog, null);
		final TextView message = (TextView) captchaView.findViewById(R.id.message);
		CheckBox checkBox = (CheckBox) captchaView.findViewById(R.id.check);
		checkBox.setVisibility(CheckBox.GONE);
		
		Dialog dialog = null;
		
		switch (id) {
		case 0: 
			message.setText(R.string.register_save_info_desc);
			dialog = new AlertDialogBuilder(LoginView.this).setTitle(R.string.dialog_title).setView(captchaView)
						.setIcon(3)
						.setPositiveButton(R.string.yes_button_text, new SaveClickListener(LoginView.this))
						.setNegativeButton(R.string.no_button_text, new SkipClickListener(LoginView.this))
						.create();
			break;
		case 10: 
			message.setText(R.string.login_tips);
			checkBox.setVisibility(View.GONE);
			
			dialog = new AlertDialogBuilder(LoginView.this).setTitle(R.string.dialog_title).setView(captchaView)
						.setPositiveButton(R.string.yes_button_text, new ConfirmClickListener(LoginView.this))
						.setNegativeButton(R.string.no_button_text, new CancelClickListener(LoginView.this))
						.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(this);
	}

	/**
	 * The static accessors below let listener, thread and handler classes reach private state;
	 * each setter returns the value it stores.
	 */
	public static String getInputPhone(LoginView loginView) {
		return loginView.inputPhone;
	}

	public static void updateButtons(LoginView loginView) {
		loginView.updateButtons();
	}

	public static EditText getPhoneInput(LoginView loginView) {
		return loginView.phoneInput;
	}

	public static CheckBox getRememberBox(LoginView loginView) {
		return loginView.rememberBox;
	}

	public static String getAccountName(LoginView loginView) {
		return loginView.accountName;
	}

	public static EditText getPasswordInput(LoginView loginView) {
		return loginView.passwordInput;
	}

	public static boolean isCancelled(LoginView loginView) {
		return loginView.cancelled;
	}

	public static void startLogin(LoginView loginView) {
		loginView.startLogin();
	}

	public static LoadingDialog getProgressDialog(LoginView loginView) {
		return loginView.progressDialog;
	}

	public static String getInputPassword(LoginView loginView) {
		return loginView.inputPassword;
	}

	public static Handler getHandler(LoginView loginView) {
		return loginView.handler;
	}

	public static String setInputPhone(LoginView loginView, String inputPhone) {
		loginView.inputPhone=inputPhone;
		return inputPhone;
	}

	public static String setInputPassword(LoginView loginView, String inputPassword) {
		loginView.inputPassword=inputPassword;
		return inputPassword;
	}

	public static LoadingDialog setProgressDialog(LoginView loginView,
			LoadingDialog progressDialog) {
		loginView.progressDialog=progressDialog;
		return progressDialog;
	}

	public static String setAccountName(LoginView loginView, String accountName) {
		loginView.accountName=accountName;
		return accountName;
	}

	public static boolean setCancelled(LoginView loginView, boolean cancelled) {
		loginView.cancelled=cancelled;
		return cancelled;
	}
}
