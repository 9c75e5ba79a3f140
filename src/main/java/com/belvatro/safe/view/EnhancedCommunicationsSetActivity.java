/*
 * Settings screen with seven rows: three on/off switches backed by AppPrefs and four entries that
 * open other screens or the area dialog. onCreate finds the rows, tags them 1 to 7 and makes the
 * activity their click listener, and onClick reads the tag back to pick the action. The area
 * dialog is a managed dialog filled from areaName and operatorName, which onResume reloads from
 * AppPrefs each time. Listener classes reach the private state through the static accessors, and
 * setting reopenDialog to 1 makes the next resume rebuild and reopen the dialog.
 */
package com.belvatro.safe.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.IpCallSettingActivity;
import com.belvatro.safe.advancedtools.MissedUnreadAlertActivity;
import com.belvatro.safe.advancedtools.NumberCheckActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.AreaInputListener;
import unnamed.CloudRequester;
import unnamed.CommDialogPositiveListener;
import unnamed.CommSetHandler;
import unnamed.DataPolicy;
import unnamed.DeviceStateChecker;
import unnamed.DialogDismissListener;
import unnamed.NegativeListener;
import unnamed.NeutralListener;
import unnamed.SwitchRowListener;
import unnamed.TitleBackListenerComm;
import unnamed.ToastUtil;
import unnamed.WaitDialog;

public class EnhancedCommunicationsSetActivity extends SetActivity {
    private MyTitleView titleView;
    private View legacySwitchRow;
    private View mainSwitchRow;
    private View extraSwitchRow;
    private View ipCallRow;
    private View numberCheckRow;
    private View areaSettingRow;
    private View missedUnreadRow;
    private FormOperationEdit areaEdit;
    private FormEdit primaryEdit;
    private FormEdit secondaryEdit;
    /**
     * waitDialog and cloudRequester are set and read only through the static accessors; no method
     * of this class assigns them itself.
     */
    private WaitDialog waitDialog;
    private CloudRequester cloudRequester;
    private DataPolicy dataPolicy;
    /**
     * A compile-time constant, which lets it serve as a case label in onCreateDialog.
     */
    private final int areaDialogId = 1;
    private final int refreshMessage = 1;
    private String areaName = "";
    /**
     * Set to 1 to make onResume discard and reopen the area dialog; onResume resets it to 0 first.
     */
    private int reopenDialog = 0;
    private String operatorName = "";
    private Handler handler = new CommSetHandler(this);

    /**
     * The static accessors below give listener classes access to private fields. Each setter
     * returns the value it stores.
     */
    public static int setReopenDialog(EnhancedCommunicationsSetActivity activity, int reopenDialog) {
        activity.reopenDialog = reopenDialog;
        return reopenDialog;
    }

    // each row layout holds its clickable content in a child view
    private View findRow(int id) {
        // Looks up the row container by id, then its set_item_content child, which gets the tag,
        // background and click listener.
        return id <= 0 ? null : findViewById(id).findViewById(R.id.set_item_content);
    }

    public static DataPolicy setDataPolicy(EnhancedCommunicationsSetActivity activity, DataPolicy dataPolicy) {
        activity.dataPolicy = dataPolicy;
        return dataPolicy;
    }

    public static WaitDialog getWaitDialog(EnhancedCommunicationsSetActivity activity) {
        return activity.waitDialog;
    }

    public static WaitDialog setWaitDialog(EnhancedCommunicationsSetActivity activity, WaitDialog waitDialog) {
        activity.waitDialog = waitDialog;
        return waitDialog;
    }

    public static CloudRequester setCloudRequester(EnhancedCommunicationsSetActivity activity,
            CloudRequester cloudRequester) {
        activity.cloudRequester = cloudRequester;
        return cloudRequester;
    }

    private void init() {}

    public static FormEdit getSecondaryEdit(EnhancedCommunicationsSetActivity activity) {
        return activity.secondaryEdit;
    }

    private void initViews() {
        initTitle();
        initRows();
    }

    public static FormEdit getPrimaryEdit(EnhancedCommunicationsSetActivity activity) {
        return activity.primaryEdit;
    }

    private void initRows() {
        setupRows();
        bindRows();
    }

    public static CloudRequester getCloudRequester(EnhancedCommunicationsSetActivity activity) {
        return activity.cloudRequester;
    }

    /**
     * Requires findRows to have run, since every row field is null before that; onCreate calls
     * initViews first.
     */
    private void setListeners() {
        legacySwitchRow.setOnClickListener(this);
        mainSwitchRow.setOnClickListener(this);
        extraSwitchRow.setOnClickListener(this);
        ipCallRow.setOnClickListener(this);
        numberCheckRow.setOnClickListener(this);
        areaSettingRow.setOnClickListener(this);
        missedUnreadRow.setOnClickListener(this);
    }

    public static Handler getHandler(EnhancedCommunicationsSetActivity activity) {
        return activity.handler;
    }

    private void setupRows() {
        findRows();
        setTags();
    }

    public static String getAreaName(EnhancedCommunicationsSetActivity activity) {
        return activity.areaName;
    }

    // the tags are read back in onClick
    private void setTags() {
        // Tags are boxed Integers because onClick casts getTag() back to Integer. A new row needs
        // a tag here and a matching case there.
        legacySwitchRow.setTag(Integer.valueOf(1));
        mainSwitchRow.setTag(Integer.valueOf(2));
        extraSwitchRow.setTag(Integer.valueOf(3));
        ipCallRow.setTag(Integer.valueOf(4));
        numberCheckRow.setTag(Integer.valueOf(5));
        areaSettingRow.setTag(Integer.valueOf(6));
        missedUnreadRow.setTag(Integer.valueOf(7));
    }

    public static String getOperatorName(EnhancedCommunicationsSetActivity activity) {
        return activity.operatorName;
    }

    private void findRows() {
        int evenBackground = R.drawable.activity_item_bg_b;
        int oddBackground = R.drawable.activity_item_bg_a;
        legacySwitchRow = findRow(R.id.comm_legacy_switch_row);
        // the first row is hidden from API 14 on, so the alternating backgrounds shift by one
        if (ToastUtil.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Either way the first visible row gets activity_item_bg_b, and the rows below
            // alternate from there.
            legacySwitchRow.setVisibility(View.GONE);
        } else {
            oddBackground = R.drawable.activity_item_bg_b;
            evenBackground = R.drawable.activity_item_bg_a;
        }
        legacySwitchRow.setBackgroundResource(oddBackground);
        mainSwitchRow = findRow(R.id.comm_main_switch_row);
        mainSwitchRow.setBackgroundResource(evenBackground);
        extraSwitchRow = findRow(R.id.comm_extra_switch_row);
        extraSwitchRow.setBackgroundResource(oddBackground);
        ipCallRow = findRow(R.id.comm_ip_call_row);
        ipCallRow.setBackgroundResource(evenBackground);
        numberCheckRow = findRow(R.id.comm_number_check_row);
        numberCheckRow.setBackgroundResource(oddBackground);
        areaSettingRow = findRow(R.id.comm_area_row);
        areaSettingRow.setBackgroundResource(evenBackground);
        missedUnreadRow = findRow(R.id.comm_missed_unread_row);
        missedUnreadRow.setBackgroundResource(oddBackground);
    }

    public static DataPolicy getDataPolicy(EnhancedCommunicationsSetActivity activity) {
        return activity.dataPolicy;
    }

    private void bindRows() {
        // Only the legacy switch row carries a summary. Each switch row starts from its stored
        // AppPrefs state and gets its own SwitchRowListener bound to that row.
        setupSwitchRow(legacySwitchRow, R.string.comm_connect_vibrate, R.string.comm_connect_vibrate_summ, AppPrefs.isLegacySwitchOn(this),
                new SwitchRowListener(this, legacySwitchRow));
        setupSwitchRow(mainSwitchRow, R.string.comm_caller_area, null, AppPrefs.isMainSwitchOn(this),
                new SwitchRowListener(this, mainSwitchRow));
        setupSwitchRow(extraSwitchRow, R.string.comm_outgoing_area, null, AppPrefs.isExtraSwitchOn(this),
                new SwitchRowListener(this, extraSwitchRow));
        setupRow(ipCallRow, R.string.comm_ip_call, null);
        setupRow(numberCheckRow, R.string.comm_number_check, null);
        setupRow(areaSettingRow, R.string.comm_area_setting, null);
        setupRow(missedUnreadRow, R.string.comm_missed_unread, null);
    }

    public static View getLegacySwitchRow(EnhancedCommunicationsSetActivity activity) {
        return activity.legacySwitchRow;
    }

    private void initTitle() {
        titleView = (MyTitleView) findViewById(R.id.mytitleview);
        titleView.setTitleResource(R.string.enhanced_comm_title);
        titleView.setBackClickListener(new TitleBackListenerComm(this));
    }

    public static View getMainSwitchRow(EnhancedCommunicationsSetActivity activity) {
        return activity.mainSwitchRow;
    }

    /**
     * Each of these openers starts an explicit intent with no extras.
     */
    private void openMissedUnreadAlert() {
        Intent intent = new Intent();
        intent.setClass(this, MissedUnreadAlertActivity.class);
        startActivity(intent);
    }

    public static View getExtraSwitchRow(EnhancedCommunicationsSetActivity activity) {
        return activity.extraSwitchRow;
    }

    private void showAreaDialog() {
        // Without a network the area dialog is not opened; only the no_signal_network toast is
        // shown.
        if (!DeviceStateChecker.isNetworkAvailable(this)) {
            ToastUtil.showToast(getApplicationContext(), R.string.no_signal_network);
        } else {
            showDialog(areaDialogId);
        }
    }

    private void openNumberCheck() {
        Intent intent = new Intent();
        intent.setClass(this, NumberCheckActivity.class);
        startActivity(intent);
    }

    private void openIpCallSetting() {
        Intent intent = new Intent();
        intent.setClass(this, IpCallSettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A view without an Integer tag makes the unboxing cast throw. The exception is swallowed
        // and tag stays -1, so the click falls to the default case and does nothing here.
        int tag = -1;
        try {
            tag = (Integer) view.getTag();
        } catch (Exception e) {}
        switch (tag) {
            case 1:
                toggleSwitch(legacySwitchRow);
                break;
            case 2:
                toggleSwitch(mainSwitchRow);
                break;
            case 3:
                toggleSwitch(extraSwitchRow);
                break;
            case 4:
                openIpCallSetting();
                break;
            case 5:
                openNumberCheck();
                break;
            case 6:
                showAreaDialog();
                break;
            case 7:
                openMissedUnreadAlert();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enhanced_communications_set);
        // Order matters: setListeners dereferences the row fields that initViews fills.
        init();
        initViews();
        setListeners();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case areaDialogId:
                {
                    View view = LayoutInflater.from(this).inflate(R.layout.area_setting_dialog, null);
                    areaEdit = (FormOperationEdit) view.findViewById(R.id.com_configure);
                    // Shows "area,operator" when either value is non-empty. With only an area, for
                    // example "A" and "", it shows "A,"; with both empty the field keeps its
                    // layout text.
                    if ((areaName + operatorName).length() > 0) {
                        areaEdit.setText(areaName + "," + operatorName);
                    }
                    primaryEdit = (FormEdit) view.findViewById(R.id.threshold_setting);
                    secondaryEdit = (FormEdit) view.findViewById(R.id.program);
                    // Both form fields start from the values last stored in AppPrefs.
                    primaryEdit.setText(AppPrefs.getPrimaryValue(this));
                    secondaryEdit.setText(AppPrefs.getSecondaryValue(this));
                    areaEdit.setListener(new AreaInputListener(this));
                    dialog = new AlertDialogBuilder(this).setView(view).setTitle(R.string.comm_area_setting)
                            .setPositiveButton(R.string.comm_ok, new CommDialogPositiveListener(this))
                            .setNeutralButton(R.string.comm_auto_query, new NeutralListener(this))
                            .setNegativeButton(R.string.cancel, new NegativeListener(this))
                            .setOnCancelListener(new DialogDismissListener(this)).create();
                    break;
                }
            default:
                // Any other id goes to SetActivity's onCreateDialog.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so an area dialog built afterwards shows the current stored
        // names.
        areaName = AppPrefs.getAreaName(this);
        operatorName = AppPrefs.getOperatorName(this);
        if (reopenDialog == 1) {
            reopenDialog = 0;
            // removeDialog drops the cached managed dialog so that showDialog calls onCreateDialog
            // again and fills in the names just reloaded. Without it, showDialog would reuse the
            // old dialog and its old text.
            removeDialog(areaDialogId);
            showDialog(areaDialogId);
        }
    }
}
