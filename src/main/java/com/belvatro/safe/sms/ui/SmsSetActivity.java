/*
 * Settings screen for the SMS feature. Rows are looked up and tagged once, then refreshed from
 * AppPrefs and DateFormatter on each resume. When the feature is off, the option, ringtone and
 * signature rows are greyed out and made unclickable; bindListeners makes them clickable again.
 * Ringtone, signature and shortcut rows are handled by tag in onClick, while the enable row and
 * the three option rows have their own listeners. Dialog 1000 asks to confirm turning the feature
 * off, and dialog 1002 edits the signature. The ringtone picker result arrives in onActivityResult
 * under request code 1.
 */
package com.belvatro.safe.sms.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.SetActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateFormatter;
import unnamed.SmsSetBackListener;
import unnamed.ReceiverDialogCancelListener;
import unnamed.ReceiverChoiceListener;
import unnamed.ShortcutThread;
import unnamed.EnableRowClickListener;
import unnamed.OptionOneClickListener;
import unnamed.OptionTwoClickListener;
import unnamed.OptionThreeClickListener;
import unnamed.ConfirmDialogCancelListener;
import unnamed.ConfirmDialogOkListener;
import unnamed.SignatureCancelListener;
import unnamed.SignatureOkListener;
import unnamed.SignatureTextWatcher;
import unnamed.ReceiverInfo;
import unnamed.ToastUtil;
import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;

public class SmsSetActivity extends SetActivity {

    /**
     * Request code sent with the ringtone picker and checked in onActivityResult.
     */
    private final int requestCode = 1;

    private View enableRow;
    public CheckBox enableCheckBox;
    private View optionOneRow;
    public CheckBox optionOneCheckBox;
    private View optionTwoRow;
    public CheckBox optionTwoCheckBox;
    private View optionThreeRow;
    public CheckBox optionThreeCheckBox;
    private View ringtoneRow;
    private View signatureRow;
    private View shortcutRow;

    /**
     * Holds the last URI chosen in the picker, which is also written to AppPrefs.
     */
    private String ringtoneUri = null;
    /**
     * Filled by loadReceivers with one ReceiverInfo per SMS_DELIVER receiver; it is created at the
     * end of onCreate.
     */
    public List receivers;

    private MyTitleView titleBar;

    private Context context;

    private View findRow(int viewId) {
        // Returns the item_checkbox child of the view with this id, not the view itself, and null
        // for ids of 0 or below. Later lookups of its checkbox search inside that child.
        return viewId <= 0 ? null : findViewById(viewId).findViewById(R.id.item_checkbox);
    }

    private void setupTitleBar() {
        titleBar = (MyTitleView) findViewById(R.id.title_bar);
        titleBar.setTitleText("设置");
        titleBar
                .setOnBackListener(new SmsSetBackListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sms_constraint_set);

        context = this;

        // The rows must be found first, since refreshRows and bindListeners use their fields.
        initialize();

        refreshRows();

        bindListeners();

        receivers = new ArrayList();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the rows match the current enabled flag and saved preferences.
        refreshState();
    }

    void initialize() {
        setupTitleBar();
        setupViews();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog 1000 confirms turning the feature off, and dialog 1002 edits the signature; any
        // other id gets no dialog.
        switch (id) {

            case 1000: {

                return new AlertDialogBuilder(context).setTitle(R.string.app_name)
                        .setMessage(R.string.sms_constraint_sure_to_disable)
                        .setPositiveButton(android.R.string.ok,
                                new ConfirmDialogOkListener(this))
                        .setNegativeButton(android.R.string.cancel,
                                new ConfirmDialogCancelListener(this))
                        .create();
            }

            case 1002: {

                View view = LayoutInflater.from(context).inflate(
                        R.layout.quick_sms_signature_edit_layout, null);
                EditText editText = (EditText) view
                        .findViewById(R.id.signature_edit_text);
                editText.addTextChangedListener(new SignatureTextWatcher(
                        this, editText));

                // The edit box starts with the saved signature, or empty when none is saved.
                String signature = AppPrefs.getSmsSignature(context);
                if (signature != null
                        && !TextUtils.isEmpty(signature)) {
                    editText.setText(signature);
                } else {
                    editText.setText("");
                }

                return new AlertDialogBuilder(context)
                        .setTitle(R.string.sms_signature).setView(
                                view)
                        .setPositiveButton(R.string.app_confirm,
                                new SignatureOkListener(this,
                                        editText))
                        .setNegativeButton(R.string.app_cancel,
                                new SignatureCancelListener(this, editText))
                        .create();
            }
        }
        return null;
    }

    private void setupViews() {
        setupRows();
        refreshRows();
    }

    private void setupRows() {
        findRows();
        // Tags are set on the views found just before, so findRows must run first.
        tagRows();
    }

    // tags read back in onClick
    private void tagRows() {
        // onClick here acts only on 5, 6 and 7; rows 1 to 4 are clicked through the listeners that
        // bindListeners installs.
        enableRow.setTag(1);
        optionOneRow.setTag(2);
        optionTwoRow.setTag(3);
        optionThreeRow.setTag(4);
        ringtoneRow.setTag(5);
        shortcutRow.setTag(6);
        signatureRow.setTag(7);
    }

    private void findRows() {
        enableRow = findRow(R.id.sms_constraint_enable_row);
        enableRow.setBackgroundResource(R.drawable.ma_item_bg_selector);
        optionOneRow = findRow(R.id.sms_constraint_option_one_row);
        optionOneRow.setBackgroundResource(R.drawable.ma_item_bg_selector);
        optionTwoRow = findRow(R.id.sms_constraint_option_two_row);
        optionTwoRow.setBackgroundResource(R.drawable.ma_item_bg_selector);
        optionThreeRow = findRow(R.id.sms_constraint_option_three_row);
        optionThreeRow.setBackgroundResource(R.drawable.ma_item_bg_selector);
        ringtoneRow = findRow(R.id.sms_constraint_ringtone_row);
        ringtoneRow.setBackgroundResource(R.drawable.ma_item_bg_selector);
        shortcutRow = findRow(R.id.sms_constraint_desktop_row);
        shortcutRow.setBackgroundResource(R.drawable.ma_item_bg_selector);
        signatureRow = findRow(R.id.sms_constraint_signature_row);
        signatureRow.setBackgroundResource(R.drawable.ma_item_bg_selector);
    }

    /**
     * Sets row titles; the ringtone and signature rows also show their current value as text.
     */
    private void refreshRows() {
        bindItemText(enableRow, R.string.sms_sms_enabled, null);
        bindItemText(optionOneRow, R.string.sms_sms_option_one, null);
        bindItemText(optionTwoRow, R.string.sms_sms_option_two, null);
        bindItemText(optionThreeRow, R.string.sms_sms_option_three, null);

        refreshRingtone();
        refreshSignature();

        bindItemText(shortcutRow, R.string.sms_add_shortcut, null);
    }

    /**
     * Enabled: every dependent row is enabled, listeners are bound again and each value is reread.
     * Disabled: the same rows are greyed out and made unclickable, while the enable and shortcut
     * rows stay clickable.
     */
    private void refreshState() {

        refreshEnabled();

        if (DateFormatter.isSmsEnabled(context)) {

            setItemEnabled(optionOneRow, true);
            setItemEnabled(optionTwoRow, true);
            setItemEnabled(optionThreeRow, true);
            setItemEnabled(ringtoneRow, true);
            setItemEnabled(signatureRow, true);

            // Needed after a disabled pass, which set these rows to unclickable.
            bindListeners();

            refreshOptionOne();
            refreshOptionTwo();
            refreshOptionThree();
            refreshRingtone();
            refreshSignature();
        } else {

            setItemEnabled(optionOneRow, false);
            setItemEnabled(optionTwoRow, false);
            setItemEnabled(optionThreeRow, false);
            setItemEnabled(ringtoneRow, false);
            setItemEnabled(signatureRow, false);

            optionOneCheckBox.setClickable(false);
            optionOneRow.setClickable(false);

            optionTwoCheckBox.setClickable(false);
            optionTwoRow.setClickable(false);

            optionThreeCheckBox.setClickable(false);
            optionThreeRow.setClickable(false);

            ringtoneRow.setClickable(false);

            signatureRow.setClickable(false);
        }
    }

    private void refreshEnabled() {

        if (DateFormatter.isSmsEnabled(context)) {
            // The last argument is the checked state of the row's checkbox.
            bindItemWithSummaryText(false, enableRow, R.string.sms_sms_enabled, null, true);
        } else {
            bindItemWithSummaryText(false, enableRow, R.string.sms_sms_enabled, null, false);
        }
    }

    private void refreshOptionOne() {
        bindItemWithSummaryText(false, optionOneRow, R.string.sms_sms_option_one, null,
                AppPrefs.isOptionOneEnabled(this));
    }

    private void refreshOptionTwo() {
        bindItemWithSummaryText(false, optionTwoRow, R.string.sms_sms_option_two, null,
                AppPrefs.isOptionTwoEnabled(this));
    }

    private void refreshOptionThree() {
        bindItemWithSummaryText(false, optionThreeRow, R.string.sms_sms_option_three, null,
                AppPrefs.isOptionThreeEnabled(this));
    }

    private void refreshRingtone() {

        // With no saved tone, the default notification tone URI is used. If the ringtone or its
        // title cannot be loaded, the row text is not changed.
        String uri = AppPrefs.getSmsRingtone(context);

        if (uri == null)
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();

        if (uri != null) {
            Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse(uri));
            if (ringtone != null) {
                String title = ringtone.getTitle(this);
                if (title != null) {
                    bindItemText(ringtoneRow, R.string.sms_select_sound, title);
                }
            }
        } else {
            bindItemText(ringtoneRow, R.string.sms_select_sound, "");
        }
    }

    /**
     * Turning the feature off goes through confirmation dialog 1000; turning it on applies at
     * once.
     */
    public void applySmsEnabled(boolean checked) {
        if (!checked) {
            showDialog(1000);
        } else {
            DateFormatter.enableSms(this);
        }
    }

    /**
     * The row is updated first, then the new value is saved to AppPrefs; the two other option
     * methods follow the same order.
     */
    public void applyOptionOne(boolean checked) {
        if (!checked) {
            bindItemWithSummaryText(false, optionOneRow, R.string.sms_sms_option_one, null, false);
            AppPrefs.setOptionOneEnabled(this, false);
        } else {
            bindItemWithSummaryText(false, optionOneRow, R.string.sms_sms_option_one, null, true);
            AppPrefs.setOptionOneEnabled(this, true);
        }
    }

    public void applyOptionTwo(boolean checked) {
        if (!checked) {
            bindItemWithSummaryText(false, optionTwoRow, R.string.sms_sms_option_two, null, false);
            AppPrefs.setOptionTwoEnabled(this, false);
        } else {
            bindItemWithSummaryText(false, optionTwoRow, R.string.sms_sms_option_two, null, true);
            AppPrefs.setOptionTwoEnabled(this, true);
        }
    }

    public void applyOptionThree(boolean checked) {
        if (!checked) {
            bindItemWithSummaryText(false, optionThreeRow, R.string.sms_sms_option_three, null,
                    false);
            AppPrefs.setOptionThreeEnabled(this, false);
        } else {
            bindItemWithSummaryText(false, optionThreeRow, R.string.sms_sms_option_three, null,
                    true);
            AppPrefs.setOptionThreeEnabled(this, true);
        }
    }

    private void bindListeners() {

        ringtoneRow.setClickable(true);
        ringtoneRow.setOnClickListener(this);

        signatureRow.setClickable(true);
        signatureRow.setOnClickListener(this);

        shortcutRow.setOnClickListener(this);

        // Each checkbox is made unclickable, so only its row takes taps and the row listener
        // decides the state.
        enableCheckBox = (CheckBox) enableRow.findViewById(R.id.checkbox);
        enableCheckBox.setClickable(false);
        enableRow.setClickable(true);
        enableRow.setOnClickListener(new EnableRowClickListener(this));

        optionOneCheckBox = (CheckBox) optionOneRow.findViewById(R.id.checkbox);
        optionOneCheckBox.setClickable(false);
        optionOneRow.setClickable(true);
        optionOneRow.setOnClickListener(new OptionOneClickListener(this));

        optionTwoCheckBox = (CheckBox) optionTwoRow.findViewById(R.id.checkbox);
        optionTwoCheckBox.setClickable(false);
        optionTwoRow.setClickable(true);
        optionTwoRow.setOnClickListener(new OptionTwoClickListener(this));

        optionThreeCheckBox = (CheckBox) optionThreeRow.findViewById(R.id.checkbox);
        optionThreeCheckBox.setClickable(false);
        optionThreeRow.setClickable(true);
        optionThreeRow.setOnClickListener(new OptionThreeClickListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // A view with no tag, or with a tag that is not an Integer, makes the cast throw; the
        // catch keeps type at -1, so nothing is done.
        int type = -1;

        try {
            type = (Integer) v.getTag();
        } catch (Exception ex) {
        }

        switch (type) {
            case 5: {
                pickRingtone();
                break;
            }
            case 7: {
                // Removing the dialog first forces onCreateDialog to rebuild it, so the edit box
                // shows the currently saved signature instead of a reused dialog.
                removeDialog(1002);
                showDialog(1002);
                break;
            }
            case 6: {
                createDesktopShortcut();
                break;
            }
        }
    }

    private void pickRingtone() {
        // The picker offers notification tones, with a default entry and without a silent entry.
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);

        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Acts only on a successful result for this screen's request code, and only when data is
        // present.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            if (data != null) {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                // A null or default pick is stored as the TYPE_NOTIFICATION default URI rather than
                // the picked value.
                if (uri != null && !RingtoneManager.isDefault(uri)) {
                    ringtoneUri = uri.toString();
                } else {
                    ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                            .toString();
                }

                // The title is read from the picked URI itself, not from ringtoneUri.
                Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
                if (ringtone != null) {
                    String title = ringtone.getTitle(this);
                    if (title != null) {
                        bindItemText(ringtoneRow, R.string.sms_select_sound, title);
                    }
                }
                // The chosen URI is saved even when the title lookup above found nothing.
                AppPrefs.setSmsRingtone(this, ringtoneUri);
            }
        }
    }

    private void createDesktopShortcut() {
        if (!DateFormatter.hasDesktopShortcut(context)) {
            // The toast is shown right after the thread starts, without waiting for the thread to
            // finish.
            new Thread(new ShortcutThread(this)).start();
            ToastUtil.showToast(context,
                    "已经在桌面创建了示例消息的快捷方式");
        } else {
            ToastUtil.showToast(context,
                    "桌面已经存在了示例消息的快捷方式");
        }
    }

    /**
     * Rebuilds the receiver list, then lists the labels in the same order with nothing preselected
     * (-1). With no receivers found, the dialog shows an empty list.
     */
    public void showReceiverChooser() {
        loadReceivers();

        int count = receivers.size();
        CharSequence[] items = new CharSequence[count];

        for (int i = 0; i < count; i++) {
            items[i] = ((ReceiverInfo) receivers.get(i)).label;
        }

        new AlertDialogBuilder(context).setTitle(R.string.app_name)
                .setSingleChoiceItems(items, -1,
                        new ReceiverChoiceListener(this))
                .setNegativeButton(android.R.string.cancel,
                        new ReceiverDialogCancelListener(this))
                .show();
    }

    /**
     * Lists broadcast receivers for SMS_DELIVER and skips those whose package name matches this
     * app's, ignoring case. The list is cleared first, so repeated calls do not add duplicates.
     */
    private void loadReceivers() {

        PackageManager pm = getPackageManager();

        Intent intent = new Intent();
        intent.setAction("android.provider.Telephony.SMS_DELIVER");

        List list = pm.queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS);

        receivers.clear();

        for (int i = 0; i < list.size(); i++) {
            if (!context.getPackageName().equalsIgnoreCase(
                    ((ResolveInfo) list.get(i)).activityInfo.packageName)) {

                ReceiverInfo receiver = new ReceiverInfo(this);
                // Labels are trimmed of surrounding whitespace before they are shown in the
                // chooser.
                receiver.label = ((ResolveInfo) list.get(i)).activityInfo.loadLabel(pm).toString()
                        .trim();
                receiver.packageName = ((ResolveInfo) list.get(i)).activityInfo.packageName;

                receivers.add(receiver);
            }
        }
    }

    public void refreshSignature() {

        String signature = AppPrefs.getSmsSignature(context);
        // A missing or empty signature is shown as 未设置.
        if (signature == null || TextUtils.isEmpty(signature)) {
            signature = "未设置";
        }

        bindItemText(signatureRow, R.string.sms_signature, signature);
    }
}
