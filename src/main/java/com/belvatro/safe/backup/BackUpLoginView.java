/*
 * Collects a country code, phone number, code field and checkbox for backup login, and prefills
 * the phone and country from AppPrefs. The country is chosen by prefix-matching the stored code
 * against a string array resource, and the chosen position goes into a static index that
 * CountryChangeListener and other helpers can read and write. The login button hands control to
 * LoginClickListener, and static accessors expose the fields, phone number, progress dialog and
 * handler to helper classes. showError shows a prompt only when CodeActions allows it for the
 * current phone number.
 */
package com.belvatro.safe.backup;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.view.FormEdit;
import com.belvatro.safe.view.FormOperationEdit;

import unnamed.AppPrefs;
import unnamed.CodeActions;
import unnamed.CountryChangeListener;
import unnamed.LoginClickListener;
import unnamed.LoginHandler;
import unnamed.LoginTitleListener;
import unnamed.NumberNormalizer;
import unnamed.PhoneFocusListener;
import unnamed.ProgressDialog;

public class BackUpLoginView extends AbstractActivity {

    private CheckBox checkBox;
    private FormEdit phoneField;
    private FormOperationEdit countryField;
    private EditText codeField;
    private LinearLayout phoneRow;
    /**
     * Loaded in onCreate and matched by prefix against the stored country code, so each entry must
     * begin with its dialing code.
     */
    public String[] countryCodes;
    /**
     * Static, so the selection is shared by all instances and is kept after this activity is
     * destroyed.
     */
    private static int countryIndex;
    private ProgressDialog progressDialog;
    private String phoneNumber;
    private MyTitleView titleView;
    private Handler handler = new LoginHandler(this);

    public static int getCountryIndex() { return countryIndex; }
    public static int setCountryIndex(int idx) { countryIndex = idx; return idx; }
    public static ProgressDialog getProgressDialog(BackUpLoginView instance) { return instance.progressDialog; }
    public static ProgressDialog setProgressDialog(BackUpLoginView instance, ProgressDialog dialog) { instance.progressDialog = dialog; return dialog; }
    public static void showMessage(BackUpLoginView instance, String msg) { instance.showError(msg); }
    public static String getPhoneNumber(BackUpLoginView instance) { return instance.phoneNumber; }
    public static String setPhoneNumber(BackUpLoginView instance, String number) { instance.phoneNumber = number; return number; }
    public static LinearLayout getPhoneRow(BackUpLoginView instance) { return instance.phoneRow; }
    public static int getCountryIndexOf(BackUpLoginView instance) { return instance.findCountryIndex(); }
    public static FormOperationEdit getCountryField(BackUpLoginView instance) { return instance.countryField; }
    public static FormEdit getPhoneField(BackUpLoginView instance) { return instance.phoneField; }
    public static EditText getCodeField(BackUpLoginView instance) { return instance.codeField; }
    public static CheckBox getCheckBox(BackUpLoginView instance) { return instance.checkBox; }
    public static Handler getHandler(BackUpLoginView instance) { return instance.handler; }

    /**
     * The message passes through NumberNormalizer before display, and nothing is shown when
     * canShowPrompt refuses for phoneNumber.
     */
    private void showError(String message) {
        if (CodeActions.canShowPrompt(this, phoneNumber))
            CodeActions.showPrompt(this, NumberNormalizer.normalize(message), getString(R.string.backup_verify_hint), 3, 0);
    }

    // Returns the first entry starting with the stored country code, or countryCodes.length if none does.
    private int findCountryIndex() {
        String code = AppPrefs.getCountryCode(this);
        // An empty stored code falls back to "+86" before matching.
        if (code.length() == 0) code = "+86";
        int i = 0;
        while (i < countryCodes.length && !countryCodes[i].startsWith(code)) i++;
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView runs after requestWindowFeature, which must precede any content.
        setContentView(R.layout.backup_login);

        titleView = (MyTitleView) findViewById(R.id.title);
        titleView.setTitleResource(R.string.backup_login);
        titleView.setBackClickListener(new LoginTitleListener(this));

        // The array must be non-empty, because the fallback below indexes entry 0.
        countryCodes = getResources().getStringArray(R.array.backup_country_codes);
        countryField = (FormOperationEdit) findViewById(R.id.country_code);
        phoneField = (FormEdit) findViewById(R.id.phone_number);
        phoneRow = (LinearLayout) findViewById(R.id.password_row);
        codeField = (EditText) findViewById(R.id.password_edittext);
        // The focus listener receives the activity, so it can reach the rows and fields through
        // the static accessors.
        codeField.setOnFocusChangeListener(new PhoneFocusListener(this));
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        phoneField.setText(AppPrefs.getSavedPhone(this));
        int idx = findCountryIndex();
        // When there is no match, findCountryIndex returns the array length, so the index falls
        // back to 0 to avoid reading past the end.
        if (idx == countryCodes.length) idx = 0;
        countryField.setText(countryCodes[idx]);
        // The static index is kept in step with the shown entry so that helpers read the same
        // selection.
        countryIndex = idx;
        countryField.setListener(new CountryChangeListener(this));

        View btnBar = findViewById(R.id.butten_bar);
        // Only the positive button is used: it is relabeled for login, and the negative button is
        // hidden.
        Button okBtn = (Button) btnBar.findViewById(R.id.positive_butten);
        okBtn.setText(R.string.backup_login);
        ((Button) btnBar.findViewById(R.id.negative_butten)).setVisibility(View.GONE);
        okBtn.setOnClickListener(new LoginClickListener(this));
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
}
