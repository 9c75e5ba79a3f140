/*
 * Password-reset screen for the backup account. It pre-fills the phone field from the saved phone
 * and the country field from the saved country code, and watches the confirm-password field
 * through ResetPassEditListener. sendCode shows a progress dialog and starts
 * ResetPassSendCodeThread. The listeners, handler and thread are separate classes that read and
 * write this activity's fields only through the static accessors. onCreateDialog builds four
 * dialogs: 10 for the SMS timeout, 300 when the phone is not registered, 400 to confirm the reset,
 * and 500 on success. onDestroy drops pending message 10 and unregisters the SMS code receiver if
 * one was stored.
 */
package com.belvatro.safe.backup;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.view.FormEdit;
import com.belvatro.safe.view.FormOperationEdit;

import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.ProgressDialog;
import unnamed.ResetPassCountryListener;
import unnamed.ResetPassEditListener;
import unnamed.ResetPassErrorListener;
import unnamed.ResetPassHandler;
import unnamed.ResetPassNegativeListener;
import unnamed.ResetPassNextClickListener;
import unnamed.ResetPassPositiveListener;
import unnamed.ResetPassSendCodeThread;
import unnamed.ResetPassSuccessListener;
import unnamed.ResetPassTimeoutNegativeListener;
import unnamed.ResetPassTimeoutPositiveListener;
import unnamed.ResetPassTitleBackListener;
import unnamed.SmsCodeReceiver;

public class BackUpResetPassView extends AbstractActivity
{
    private MyTitleView mTitle;

    private FormOperationEdit countrycode;
    private FormEdit number;
    private FormEdit code;
    private FormEdit passwordmodule;
    private FormEdit confirmpassword;
    private ProgressDialog progressDialog;
    /**
     * Country-code display strings, loaded before findCountryIndex and the field setup use them.
     */
    private String[] countryCode;

    /**
     * These values are written through the static setters by outside code. Apart from phone, which
     * dialog 300 shows, this class only hands them back through the getters.
     */
    private String account;
    private String phone;
    private String smsCode;
    private String password;
    private String newpassword;
    private String confirmPasswordText;

    /**
     * Static, so the selection is shared by all instances of this activity and outlives any single
     * one. onCreate overwrites it on each launch.
     */
    private static int selectedCountryIndex = 0;
    /**
     * This class never registers the receiver itself. It is stored through setSmsCodeReceiver and
     * unregistered in onDestroy when non-null.
     */
    private SmsCodeReceiver smsCodeReceiver = null;
    private Handler mHandler = new ResetPassHandler(this);

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.backup_reset_pass);
        mTitle = (MyTitleView)findViewById(R.id.mytitleview);
        mTitle.setBackClickListener(new ResetPassTitleBackListener(this));
        mTitle.setTitle(getResources().getString(R.string.backup_reset_title));

        countryCode = getResources().getStringArray(R.array.backup_country_codes);

        countrycode = (FormOperationEdit)findViewById(R.id.backup_form_country);
        number = (FormEdit)findViewById(R.id.backup_form_phone);
        code = (FormEdit)findViewById(R.id.backup_form_code);
        passwordmodule = (FormEdit)findViewById(R.id.backup_form_password);
        confirmpassword = (FormEdit)findViewById(R.id.backup_form_confirm);

        // Edits to the confirm-password field are reported to ResetPassEditListener as they
        // happen.
        confirmpassword.addTextWatcher(new ResetPassEditListener(this));

        // The phone field starts with the saved phone value.
        number.setText(AppPrefs.getSavedPhone(this));

        // The field and selectedCountryIndex start at the entry of the saved country code, or at
        // the first entry when none matches.
        int index = findCountryIndex();
        // When findCountryIndex finds no match it returns countryCode.length, and this check maps
        // that case to 0.
        if (index >= countryCode.length)
            index = 0;
        countrycode.setText(countryCode[index]);
        countrycode.setListener(new ResetPassCountryListener(this));
        // The initial index is copied into the static field, so getSelectedCountryIndex agrees
        // with what the field shows until a listener changes it.
        selectedCountryIndex = index;

        View nextView = findViewById(R.id.bottom_bar_layout);
        Button button = (Button)nextView.findViewById(R.id.btn_ok);
        button.setText(R.string.backup_reset_next);
        Button btn_cancel = (Button)nextView.findViewById(R.id.btn_cancel);
        btn_cancel.setVisibility(View.GONE);
        button.setOnClickListener(new ResetPassNextClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Any id other than the four handled cases yields null.
        AlertDialog dialog;
        switch (id)
        {
            // The timeout dialog uses the registration title string, unlike the other dialogs on
            // this screen, which use the reset title.
            case 10:
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.backup_register_title)
                        .setMessage(R.string.backup_sms_timeout)
                        .setPositiveButton(R.string.ok, new ResetPassTimeoutPositiveListener(this))
                        .setNegativeButton(R.string.cancel, new ResetPassTimeoutNegativeListener(this))
                        .create();
                break;
            case 300:
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.backup_reset_title)
                        .setMessage(getString(R.string.backup_reset_not_registered) + "\n" + phone)
                        .setPositiveButton(R.string.ok, new ResetPassErrorListener(this))
                        .create();
                break;
            case 400:
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.backup_reset_title)
                        .setMessage(getString(R.string.backup_reset_confirm))
                        .setPositiveButton(R.string.ok, new ResetPassPositiveListener(this))
                        .setNegativeButton(R.string.cancel, new ResetPassNegativeListener(this))
                        .create();
                break;
            case 500:
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.backup_reset_title)
                        .setMessage(getString(R.string.backup_reset_success))
                        .setPositiveButton(R.string.ok, new ResetPassSuccessListener(this))
                        .create();
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    /**
     * Uses the same lookup as the registration screen: an empty saved code becomes "+86", and the
     * method returns the first index whose entry starts with it, or countryCode.length when none
     * matches.
     */
    private int findCountryIndex()
    {
        String myCountryCode = AppPrefs
                .getCountryCode(this);
        if (myCountryCode.length() == 0)
            myCountryCode = "+86";
        int index = 0;
        for (index = 0; index < countryCode.length; index++)
            if (countryCode[index]
                    .startsWith(myCountryCode))
                break;
        return index;
    }
    
    /**
     * The progress dialog is assigned before the thread starts so it can be dismissed later
     * through getProgressDialog or replaced through setProgressDialog.
     */
    private void sendCode()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.backup_sending_code));
        progressDialog.show();
        new ResetPassSendCodeThread(this).start();
    }

    /**
     * Static accessors for the shared selected index. The setter returns what it stored.
     */
    public static int getSelectedCountryIndex()
    {
        return selectedCountryIndex;
    }

    public static int setSelectedCountryIndex(int value)
    {
        selectedCountryIndex = value;
        return value;
    }

    public static ProgressDialog getProgressDialog(BackUpResetPassView view)
    {
        return view.progressDialog;
    }

    public static ProgressDialog setProgressDialog(BackUpResetPassView view, ProgressDialog value)
    {
        view.progressDialog = value;
        return value;
    }

    public static String setAccount(BackUpResetPassView view, String value)
    {
        view.account = value;
        return value;
    }

    public static SmsCodeReceiver setSmsCodeReceiver(BackUpResetPassView view, SmsCodeReceiver value)
    {
        view.smsCodeReceiver = value;
        return value;
    }

    public static Handler getHandler(BackUpResetPassView view)
    {
        return view.mHandler;
    }

    public static String setPhone(BackUpResetPassView view, String value)
    {
        view.phone = value;
        return value;
    }

    public static String setPassword(BackUpResetPassView view, String value)
    {
        view.password = value;
        return value;
    }

    public static SmsCodeReceiver getSmsCodeReceiver(BackUpResetPassView view)
    {
        return view.smsCodeReceiver;
    }

    public static FormEdit getNumberEdit(BackUpResetPassView view)
    {
        return view.number;
    }

    public static String setNewPassword(BackUpResetPassView view, String value)
    {
        view.newpassword = value;
        return value;
    }

    public static String setSmsCode(BackUpResetPassView view, String value)
    {
        view.smsCode = value;
        return value;
    }

    public static String[] getCountryCodes(BackUpResetPassView view)
    {
        return view.countryCode;
    }

    public static String getAccount(BackUpResetPassView view)
    {
        return view.account;
    }

    public static String setConfirmPassword(BackUpResetPassView view, String value)
    {
        view.confirmPasswordText = value;
        return value;
    }

    /**
     * The index is recomputed from the saved preference on each call and ignores the current
     * static selection.
     */
    public static int getCountryIndex(BackUpResetPassView view)
    {
        return view.findCountryIndex();
    }

    public static FormOperationEdit getCountryCodeEdit(BackUpResetPassView view)
    {
        return view.countrycode;
    }

    public static FormEdit getConfirmPasswordEdit(BackUpResetPassView view)
    {
        return view.confirmpassword;
    }

    public static FormEdit getCodeEdit(BackUpResetPassView view)
    {
        return view.code;
    }

    public static FormEdit getPasswordEdit(BackUpResetPassView view)
    {
        return view.passwordmodule;
    }

    /**
     * Exposes the private sendCode step. Each call opens a new progress dialog and starts a new
     * thread.
     */
    public static void startSendCode(BackUpResetPassView view)
    {
        view.sendCode();
    }

    public static String getNewPassword(BackUpResetPassView view)
    {
        return view.newpassword;
    }

    public static String getSmsCode(BackUpResetPassView view)
    {
        return view.smsCode;
    }

    public static String getConfirmPassword(BackUpResetPassView view)
    {
        return view.confirmPasswordText;
    }

    public static String getPassword(BackUpResetPassView view)
    {
        return view.password;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the pending timeout message so it cannot fire after the activity is destroyed.
        mHandler.removeMessages(10);
        if (smsCodeReceiver != null)
        {
            unregisterReceiver(smsCodeReceiver);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
