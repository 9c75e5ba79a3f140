/*
 * Lets the user change the backup account password with old, new and confirm fields, each paired
 * with its row through a focus listener. The single visible button hands control to
 * ChangePasswordClickListener, and helper classes reach the fields and the stored old and new
 * passwords through the static accessors. startChangePassword shows a progress dialog and then
 * runs ChangePasswordThread, which can report back through the handler. Dialog 10 asks for
 * confirmation through its own pair of listeners.
 */
package com.belvatro.safe.backup;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.ChangePasswordCancelListener;
import unnamed.ChangePasswordClickListener;
import unnamed.ChangePasswordConfirmListener;
import unnamed.ChangePasswordHandler;
import unnamed.ChangePasswordThread;
import unnamed.ChangePasswordTitleListener;
import unnamed.PasswordFocusListener;
import unnamed.ProgressDialog;

public class BackUpChangePassView extends AbstractActivity {

    private EditText oldPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private LinearLayout oldPasswordRow;
    private LinearLayout newPasswordRow;
    private LinearLayout confirmPasswordRow;
    /**
     * No code in this class sets these; helper classes store them through setOldPassword and
     * setNewPassword and read them back through the getters.
     */
    private String oldPassword;
    private String newPassword;
    private MyTitleView titleView;
    private ProgressDialog progressDialog;
    /**
     * Exposed through getHandler so that ChangePasswordThread or other helpers can post back to
     * this activity.
     */
    private Handler handler = new ChangePasswordHandler(this);

    public static ProgressDialog getProgressDialog(BackUpChangePassView instance) { return instance.progressDialog; }
    public static String setOldPassword(BackUpChangePassView instance, String pass) { instance.oldPassword = pass; return pass; }

    /**
     * The progress dialog exists before the thread starts, so getProgressDialog returns it while
     * the change is running.
     */
    private void startChangePassword() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.backup_changing_password));
        progressDialog.show();
        new ChangePasswordThread(this).start();
    }

    /**
     * Each field gets its own listener that holds the matching row, so focus changes can act on
     * that row.
     */
    private void setupFocusListener(View row, EditText field) {
        field.setOnFocusChangeListener(new PasswordFocusListener(this, row));
    }

    public static EditText getOldPasswordField(BackUpChangePassView instance) { return instance.oldPasswordField; }
    public static String setNewPassword(BackUpChangePassView instance, String pass) { instance.newPassword = pass; return pass; }
    public static EditText getNewPasswordField(BackUpChangePassView instance) { return instance.newPasswordField; }
    public static EditText getConfirmPasswordField(BackUpChangePassView instance) { return instance.confirmPasswordField; }
    public static String getNewPassword(BackUpChangePassView instance) { return instance.newPassword; }
    /**
     * Lets helper classes start the change flow, since startChangePassword is private.
     */
    public static void startChangeFromView(BackUpChangePassView instance) { instance.startChangePassword(); }
    public static String getOldPassword(BackUpChangePassView instance) { return instance.oldPassword; }
    public static Handler getHandler(BackUpChangePassView instance) { return instance.handler; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This comes before setContentView, as window features must be requested before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.backup_password_verify);

        titleView = (MyTitleView) findViewById(R.id.title);
        titleView.setTitle(getString(R.string.modify_password));
        titleView.setBackClickListener(new ChangePasswordTitleListener(this));

        oldPasswordField = (EditText) findViewById(R.id.old_password_edittext);
        newPasswordField = (EditText) findViewById(R.id.password_edittext);
        confirmPasswordField = (EditText) findViewById(R.id.confirm_password_edittext);
        oldPasswordRow = (LinearLayout) findViewById(R.id.old_password_row);
        newPasswordRow = (LinearLayout) findViewById(R.id.password_row);
        confirmPasswordRow = (LinearLayout) findViewById(R.id.confirm_password_row);

        setupFocusListener(oldPasswordRow, oldPasswordField);
        setupFocusListener(newPasswordRow, newPasswordField);
        setupFocusListener(confirmPasswordRow, confirmPasswordField);

        // Only the positive button is used: it is relabeled and wired to the click listener, and
        // the negative button is hidden.
        View btnBar = findViewById(R.id.butten_bar);
        Button okBtn = (Button) btnBar.findViewById(R.id.positive_butten);
        okBtn.setText(R.string.backup_modify_confirm);
        ((Button) btnBar.findViewById(R.id.negative_butten)).setVisibility(View.GONE);
        okBtn.setOnClickListener(new ChangePasswordClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int code) {
        AlertDialog dialog = null;
        switch (code) {
            // Only code 10 builds a dialog; any other code returns null.
            case 10:
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.backup_login_exsit)
                        .setMessage(R.string.backup_delete_old)
                        .setPositiveButton(R.string.ok, new ChangePasswordConfirmListener(this))
                        .setNegativeButton(R.string.cancel, new ChangePasswordCancelListener(this))
                        .create();
        }
        return dialog;
    }

    /**
     * These lifecycle overrides only delegate to the base class.
     */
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
}
