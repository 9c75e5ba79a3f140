/*
 * Registration screen for the backup account, where the user picks a country code and enters a
 * phone number, code and password. sendVerificationCode broadcasts a service-change intent and
 * generates a code. It registers a CaptchaReceiver once for a custom action and sends an SMS
 * carrying the code to the entered phone. It also sets typeState to 1, schedules handler message
 * 10 for sixty seconds later and shows a waiting progress dialog. verifyCode shows a progress
 * dialog and starts SendCodeThread. The listeners, handler and thread live in other classes and
 * reach this activity's private state only through the static accessors, each of which takes the
 * instance. Dialog ids 10, 100, 200, 300 and 400 are built in onCreateDialog.
 */
package com.belvatro.safe.backup;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.view.FormEdit;
import com.belvatro.safe.view.FormOperationEdit;

import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.CaptchaReceiver;
import unnamed.CodeCancelClickListener;
import unnamed.CodeConfirmClickListener;
import unnamed.CountryCodeChangeListener;
import unnamed.CountryPickerListener;
import unnamed.ErrorDialogListener;
import unnamed.NumberNormalizer;
import unnamed.ProgressDialog;
import unnamed.RegisterCancelListener;
import unnamed.RegisterHandler;
import unnamed.RegisterNegativeListener;
import unnamed.RegisterNextClickListener;
import unnamed.RegisterPositiveListener;
import unnamed.RegisterTitleBackListener;
import unnamed.SendCodeThread;
import unnamed.TimeoutNegativeListener;
import unnamed.TimeoutPositiveListener;
import unnamed.ToastUtil;

public class BackUpRegisterView extends AbstractActivity
{
    private MyTitleView mTitle;
    private FormOperationEdit tv_countryCode;
    private FormEdit tv_number;
    private FormEdit tv_code;
    private FormEdit tv_password;
    private ProgressDialog progressDialog;
    /**
     * Display strings of the country-code picker, loaded in onCreate before findCountryIndex reads
     * them.
     */
    private String[] countryCodeArray;
    /**
     * Text shown by dialog 400. It is set from outside through setMessage and read when that
     * dialog is built.
     */
    private String message = null;
    /**
     * The code that sendVerificationCode put into the outgoing SMS, which is exposed through
     * getVerificationCode.
     */
    private String verificationCode;
    private String phone;
    private String email;
    private String password;
    /**
     * Registered at most once by sendVerificationCode and unregistered in onDestroy if non-null.
     */
    private CaptchaReceiver receiver = null;
    /**
     * Static, so a value stored through setCallFrom is shared by every instance of this activity.
     */
    private static int callFrom;

    /**
     * Starts at 0 and is set to 1 just before the verification SMS is sent. Other code can read or
     * change it through getTypeState and setTypeState.
     */
    private int typeState = 0;
    
    /**
     * Built in the field initializer with this activity, so it exists before onCreate runs.
     */
    private Handler mHandler = new RegisterHandler(this);

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        // Requested before setContentView below, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.backup_register);
        mTitle = (MyTitleView)findViewById(R.id.mytitleview);
        mTitle.setBackClickListener(new RegisterTitleBackListener(this));
        mTitle.setTitle(getResources().getString(R.string.backup_register_title));
        tv_countryCode = (FormOperationEdit)findViewById(R.id.backup_form_country);
        // This must be loaded before findCountryIndex runs a few lines down, since that method
        // scans this array.
        countryCodeArray = getResources().getStringArray(R.array.backup_country_codes);
        tv_number = (FormEdit)findViewById(R.id.backup_form_phone);
        tv_code = (FormEdit)findViewById(R.id.backup_form_code);
        tv_password = (FormEdit)findViewById(R.id.backup_form_password);
        // Selects the entry that matches the saved country code, or the first entry when none
        // matches, before the field is first shown.
        int index = findCountryIndex();
        // findCountryIndex returns the array length when nothing matches, and this check turns
        // that case into index 0.
        if (index >= countryCodeArray.length)
            index = 0;
        tv_countryCode.setText(countryCodeArray[index]);
        tv_countryCode.setListener(new CountryCodeChangeListener(this));
        View nextView = findViewById(R.id.bottom_bar_layout);
        Button button = (Button)nextView.findViewById(R.id.btn_ok);
        button.setText(R.string.backup_register_next);
        Button btn_cancel = (Button)nextView.findViewById(R.id.btn_cancel);
        btn_cancel.setVisibility(View.GONE);
        button.setOnClickListener(new RegisterNextClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // The ids map as follows: 10 is the SMS timeout prompt, 100 the country picker, 200 code
        // entry, 300 the confirmation before sending the SMS, and 400 the message dialog. Unknown
        // ids return null.
        AlertDialog dialog = null;
        switch (id)
        {
            case 10:
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.backup_register_title)
                        .setMessage(R.string.backup_sms_timeout)
                        .setPositiveButton(R.string.ok, new TimeoutPositiveListener(this))
                        .setNegativeButton(R.string.cancel, new TimeoutNegativeListener(this))
                        .create();
                break;
            case 100:
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.backup_choose_country)
                        .setItems(R.array.backup_country_names,
                            new CountryPickerListener(this))
                        .create();
                break;
            case 200:
                {
                    final LayoutInflater factory = LayoutInflater.from(this);
                    View codelayout = factory.inflate(R.layout.input_edit_dialog, null);
                    final EditText numberEditText = (EditText)codelayout
                            .findViewById(R.id.edit_dialog_input);
                    Button confirm = (Button)codelayout
                            .findViewById(R.id.edit_dialog_ok);
                    // The confirm listener gets the EditText itself, so it reads whatever the user
                    // typed at click time.
                    confirm
                            .setOnClickListener(
                                new CodeConfirmClickListener(this, numberEditText));
                    Button cancel = (Button)codelayout
                            .findViewById(R.id.edit_dialog_cancel);
                    cancel
                            .setOnClickListener(
                                new CodeCancelClickListener(this));
                    dialog = new AlertDialogBuilder(this)
                            .setTitle(R.string.backup_register_title)
                            .setView(codelayout)
                            .setMessage(R.string.backup_enter_code_message)
                            .create();
                    break;
                }
            case 300:
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.backup_register_title)
                        .setMessage(R.string.backup_register_sms_confirm)
                        .setPositiveButton(R.string.ok, new RegisterPositiveListener(this))
                        .setNegativeButton(R.string.cancel, new RegisterNegativeListener(this))
                        .create();
                break;
            case 400:
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.dialog_tip)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok, new ErrorDialogListener(this))
                        .create();
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * Reads the saved country code, falling back to "+86" when it is empty, and returns the index
     * of the first entry that starts with it. It returns countryCodeArray.length when none does.
     * Example: with entries "+1 …" and "+86 …" and nothing saved, the code becomes "+86", entry 0
     * fails, entry 1 matches, and the method returns 1. Because matching is by prefix, a saved
     * "+8" would stop at the first entry beginning with "+8".
     */
    private int findCountryIndex()
    {
        String myCountryCode = AppPrefs
                .getCountryCode(this);
        if (myCountryCode.length() == 0)
            myCountryCode = "+86";
        int index = 0;
        for (index = 0; index < countryCodeArray.length; index++)
            if (countryCodeArray[index].startsWith(myCountryCode))
                break;
        return index;
    }
    
    /**
     * The progress dialog is assigned before the thread starts, so code running later can fetch it
     * through getProgressDialog and dismiss it.
     */
    private void verifyCode()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.backup_registering));
        progressDialog.show();
        new SendCodeThread(this).start();
    }
    
    private void sendVerificationCode()
    {
        // A broadcast carrying type 1 goes out before the code is generated and the SMS is sent.
        Intent intent = new Intent(
                "com.belvatro.safe.service.change");
        intent.putExtra("type", 1);
        sendBroadcast(intent);
        verificationCode = ToastUtil.generateCode(4);
        // This local message shadows the field of the same name, so the text of dialog 400 is not
        // affected.
        String message = getString(R.string.captcha_register_prefix) + verificationCode
                + getString(R.string.backup_register_sms_suffix);
        // The null check keeps the receiver from being registered twice when the user asks for a
        // code again. Its priority of 1000 and the ordered hint apply to the custom captcha
        // action.
        if (receiver == null)
        {
            receiver = new CaptchaReceiver(this, null);
            IntentFilter filter = new IntentFilter(
                    "com.belvatro.safe.captcha.register");
            filter.setPriority(1000);
            receiver.setOrderedHint(true);
            registerReceiver(receiver, filter);
        }
        // typeState is set before the SMS is handed to NumberNormalizer.sendSms, so it already
        // reads 1 while the send is in flight.
        typeState = 1;
        NumberNormalizer.sendSms(phone, message);
        // message 10 fires the timeout dialog after a minute without a reply
        mHandler.sendMessageDelayed(mHandler.obtainMessage(10), 60000L);
        // This replaces any earlier progress dialog reference. Cancelling the waiting dialog runs
        // RegisterCancelListener.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources()
                .getString(R.string.backup_waiting_sms));
        progressDialog.show();
        progressDialog.setOnCancelListener(new RegisterCancelListener(this));
    }

    /**
     * Each setter below stores its argument and returns it unchanged, so a call can be used as an
     * expression.
     */
    public static int setCallFrom(int value)
    {
        callFrom = value;
        return value;
    }

    public static int setTypeState(BackUpRegisterView view, int value)
    {
        view.typeState = value;
        return value;
    }

    public static ProgressDialog getProgressDialog(BackUpRegisterView view)
    {
        return view.progressDialog;
    }

    public static String setEmail(BackUpRegisterView view, String value)
    {
        view.email = value;
        return value;
    }

    public static CaptchaReceiver setReceiver(BackUpRegisterView view, CaptchaReceiver value)
    {
        view.receiver = value;
        return value;
    }

    public static String getPhone(BackUpRegisterView view)
    {
        return view.phone;
    }

    public static String setPhone(BackUpRegisterView view, String value)
    {
        view.phone = value;
        return value;
    }

    public static String getMessage(BackUpRegisterView view)
    {
        return view.message;
    }

    public static String setPassword(BackUpRegisterView view, String value)
    {
        view.password = value;
        return value;
    }

    public static Handler getHandler(BackUpRegisterView view)
    {
        return view.mHandler;
    }

    public static String setMessage(BackUpRegisterView view, String value)
    {
        view.message = value;
        return value;
    }

    public static CaptchaReceiver getReceiver(BackUpRegisterView view)
    {
        return view.receiver;
    }

    public static String[] getCountryCodeArray(BackUpRegisterView view)
    {
        return view.countryCodeArray;
    }

    /**
     * The index is recomputed from the saved preference on every call. It does not reflect
     * whatever the user has since picked in the field.
     */
    public static int getCountryIndex(BackUpRegisterView view)
    {
        return view.findCountryIndex();
    }

    public static FormOperationEdit getCountryCodeEdit(BackUpRegisterView view)
    {
        return view.tv_countryCode;
    }

    public static FormEdit getNumberEdit(BackUpRegisterView view)
    {
        return view.tv_number;
    }

    public static FormEdit getCodeEdit(BackUpRegisterView view)
    {
        return view.tv_code;
    }

    public static FormEdit getPasswordEdit(BackUpRegisterView view)
    {
        return view.tv_password;
    }

    public static int getTypeState(BackUpRegisterView view)
    {
        return view.typeState;
    }

    /**
     * Exposes the private SMS step to outside listeners. Calling it again generates a new code and
     * schedules another timeout message.
     */
    public static void requestVerificationCode(BackUpRegisterView view)
    {
        view.sendVerificationCode();
    }

    public static String getVerificationCode(BackUpRegisterView view)
    {
        return view.verificationCode;
    }

    /**
     * Exposes the private verify step, which opens a new progress dialog and starts a fresh
     * SendCodeThread on each call.
     */
    public static void startVerifyCode(BackUpRegisterView view)
    {
        view.verifyCode();
    }

    public static String getEmail(BackUpRegisterView view)
    {
        return view.email;
    }

    public static String getPassword(BackUpRegisterView view)
    {
        return view.password;
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the pending timeout message so it cannot fire after the activity is gone.
        mHandler.removeMessages(10);
        // Only the receiver currently stored in the field is unregistered. One replaced earlier
        // through setReceiver is not.
        if (receiver != null)
        {
            unregisterReceiver(receiver);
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
