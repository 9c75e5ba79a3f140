/*
 * Acts as an entry gate with no layout of its own: it either forwards to PickproofView or shows
 * one of two dialogs. onCreate reads the "type" extra, a hash from PasswordHasher and a recovery
 * code from AppPreferences. For type 0 with the lock enabled, a recovery code present and a stored
 * password that differs from the hash, it shows dialog 1000 and stops. Otherwise type 0 launches
 * PickproofView and finishes, and any other type shows dialog 1000 or 900. onCreateDialog builds
 * both dialogs, and ActivityTracker registration brackets the activity's lifetime.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.AppPreferences;
import unnamed.AlertDialogBuilder;
import unnamed.AlertDialogWrapper;
import unnamed.ExitCancelListener;
import unnamed.ExitOkListener;
import unnamed.PasswordConfirmListener;
import unnamed.PasswordHasher;
import unnamed.RecoveryDismissListener;
import unnamed.ShowPasswordListener;

public class BgPasswordView extends Activity {
	/**
	 * Holds the value from PasswordHasher.computeHash, which onCreate compares with the password
	 * saved in AppPreferences.
	 */
	private String mStoredPassword;
	
	private String mRecoveryCode;

	/**
	 * Launch mode from the "type" extra, 0 when the extra is absent; 0 forwards to PickproofView
	 * unless the password check below fails.
	 */
	private int mType;
	
	private View inflateView(int resource) {
		return ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(resource, null, false);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.register(this);
        // Must run before any content is attached; the activity never calls setContentView, so
        // only its dialogs are visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 0);
        mStoredPassword = PasswordHasher.computeHash(this);
        mRecoveryCode = AppPreferences.getRecoveryCode(this);
        // Example: type 0, lock enabled, recovery code set and no stored password gives dialog
        // 1000, and the activity does not forward.
        if (mType == 0 && AppPreferences.isLockEnabled(this)
    			&& mRecoveryCode != null) {
    		String password = AppPreferences.getStoredPassword(this);
    		// A null stored password counts as a mismatch, the same as a wrong one.
    		if (password == null || !password.equals(mStoredPassword)) {
    			showDialog(1000);
    			return;
    		}
    	}
        // Reached for type 0 only when the check above passes or does not apply.
        if (mType == 0) {
        	Intent i = new Intent();
        	i.setClassName(this, PickproofView.class.getName());
        	startActivity(i);
        	finish();
        } else {
        	// Non-zero types get the password dialog 1000 only when a recovery code exists and
        	// either the lock or recovery is enabled; otherwise they get message dialog 900.
        	if (mRecoveryCode != null &&
        			(AppPreferences.isLockEnabled(this) ||
        			AppPreferences.isRecoveryEnabled(this))) {
        		showDialog(1000);
        	} else {
        		showDialog(900);
        	}
        }
    }
	
	/**
	 * showDialog calls this the first time each id is used; an id other than 1000 or 900 returns
	 * null.
	 */
	@Override 
    protected Dialog onCreateDialog(int id) { 
        AlertDialogWrapper dialog = null;
        AlertDialogBuilder builder = null; 
        switch (id) {
        case 1000:
        	final View view = inflateView(R.layout.password_recovery);
        	final EditText pwdText = (EditText) view.findViewById(R.id.edit);
        	pwdText.setText("");
        	
        	CheckBox showPassword = (CheckBox)view.findViewById(R.id.show_password);
        	showPassword.setOnCheckedChangeListener(new ShowPasswordListener(this, showPassword, pwdText));
        	
        	// One listener instance serves the OK, reset and cancel buttons and gets the text
        	// field to read the entry.
        	PasswordConfirmListener listener = new PasswordConfirmListener(this, pwdText);
        	builder = new AlertDialogBuilder(this);
        	builder.setTitle(R.string.menu_lockscreen);
        	builder.setView(view);
        	builder.setMessage(getResources().getString(R.string.forget_lock_password));
        	builder.setPositiveButton(R.string.button_ok, listener);
        	builder.setNeutralButton(R.string.button_reset, listener);
        	builder.setNegativeButton(R.string.button_cancel, listener);
        	// Back-key cancellation goes to RecoveryDismissListener instead of the negative-button
        	// listener.
        	builder.setOnCancelListener(new RecoveryDismissListener(this));
        	dialog = builder.create();
        	break;
        case 900:
        	builder = new AlertDialogBuilder(this);
        	builder.setTitle(R.string.menu_lockscreen);
        	builder.setMessage(R.string.recovery_dialog_message_2);
        	builder.setPositiveButton(android.R.string.ok, new ExitOkListener(this))
    		.setOnCancelListener(new ExitCancelListener(this));
        	builder.setMode(1);
        	dialog = builder.create();
        	break;
        }
        return dialog; 
    }
	
	@Override 
    protected void onDestroy() { 
        super.onDestroy();
        ActivityTracker.unregister(this);
    }
}
