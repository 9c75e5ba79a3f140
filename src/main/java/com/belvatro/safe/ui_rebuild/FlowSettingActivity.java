/*
 * Builds a traffic-settings screen of fourteen rows, each a title panel inside an included item
 * layout, and tags them 1 to 14 so a single onClick can dispatch on the tag. Switch rows flip
 * their checkbox, and the change is handled by a separate listener object per switch. Value rows
 * open numbered dialogs that onCreateDialog builds on demand, or they start other activities.
 * Saved values are read from AppPreferences in setupViews and again in onResume, and dependent
 * rows are enabled or disabled by the statistics switch together with their own parent switch.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui.AddNetBelieve;
import com.belvatro.safe.ui.NetDataAreaActivity;
import com.belvatro.safe.wheelview.WheelView;

import unnamed.LoadingDialog;
import unnamed.FlowSettingHandler;
import unnamed.MonthQuotaOkListener;
import unnamed.LockTimeCancelListener;
import unnamed.LockTimeOkListener;
import unnamed.SettlementDayCancelListener;
import unnamed.SettlementDayChoiceListener;
import unnamed.ClearDataCancelListener;
import unnamed.ClearDataOkListener;
import unnamed.AreaInputClickListener;
import unnamed.ServiceDialogCancelListener;
import unnamed.ServiceCancelListener;
import unnamed.LockStatCheckListener;
import unnamed.ServiceQueryListener;
import unnamed.ServiceSaveListener;
import unnamed.PeriodPickerOkListener;
import unnamed.PeriodPickerCancelListener;
import unnamed.HalfTrafficCheckListener;
import unnamed.AutoCalibrationCheckListener;
import unnamed.FloatingIndicatorCheckListener;
import unnamed.TrafficAlertCheckListener;
import unnamed.MonitorSystemCheckListener;
import unnamed.TrafficStatCheckListener;
import unnamed.MonthQuotaCancelListener;
import unnamed.ActivityTracker;
import unnamed.NumericWheelAdapter;
import unnamed.DataProvider;
import unnamed.PreferenceUtil;
import unnamed.PlanTask;
import unnamed.ErrorLogger;
import unnamed.AppPreferences;
import unnamed.AppDao;
import unnamed.PlanProvider;
import unnamed.RecordProvider;
import unnamed.LimitProvider;
import unnamed.AlertDialogBuilder;

/**
 * Activity for the traffic settings page; it serves as the click listener for every row, and the
 * checkbox listeners receive it as their owner.
 */
public class FlowSettingActivity extends SetActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null before creation and after
     * destruction, and any reader must check for null.
     */
    public static FlowSettingActivity instance = null;
    private DataProvider dataProvider;
    private LoadingDialog loadingDialog;
    private PlanProvider planProvider;
    private PlanTask planTask;
    /**
     * Assigned only when dialog 8 is built, so it stays null until the service dialog has been
     * created at least once.
     */
    EditText areaInput;
    /**
     * Public and filled by dialog 8 with the stored carrier; it is reassigned each time that
     * dialog is rebuilt.
     */
    public EditText carrierInput;
    public View floatingIndicatorView;
    public View halfTrafficView;
    View clearDataView;
    MyTitleView titleView;
    public View autoCalibrationView;
    public View calibrationParamView;
    public View lockScreenTimeView;
    public View lockStatView;
    public View lockTrustView;
    public View monitorSoftwareView;
    /**
     * Holds the plan field of the current service dialog and is replaced whenever dialog 8 is
     * recreated.
     */
    public EditText planInput;
    public View settlementDayView;
    public View specialPeriodView;
    public View trafficAlertView;
    /**
     * Reloaded from preferences in every onResume; onClick case 5 and dialog 8 read it, so it
     * holds a value before any row can be clicked.
     */
    private String serviceProvince;
    private String serviceType;
    View trafficStatView;
    public View monthQuotaView;
    private final int settlementDayInputId = 1;
    /**
     * Both 3 and 4 lead to the same lock-time dialog, because onCreateDialog groups those two
     * cases.
     */
    private final int lockTimeInputId = 3;
    private final int lockTimeInputAltId = 4;
    /**
     * Matches the settlement-day list dialog that onClick opens with showDialog(5).
     */
    private final int settlementDayPickerId = 5;
    private final int clearConfirmId = 7;
    private final int serviceDialogId = 8;
    /**
     * Special-period bounds in minutes since midnight, split with /60 and %60; for example 1410
     * means 23:30.
     */
    private int periodStart = 0;
    private int periodEnd = 0;
    /**
     * Set to 1 just before area selection starts in onClick case 5, and reset to 0 by onResume
     * when it reopens dialog 8.
     */
    public int pendingServiceDialog = 0;
    final int firstAction = 1;
    final int secondAction = 2;
    private CheckBox trafficStatCheck = null;
    private CheckBox halfTrafficCheck = null;
    private CheckBox lockStatCheck = null;
    private CheckBox autoCalibrationCheck = null;
    private CheckBox floatingCheck = null;
    private CheckBox alertCheck = null;
    private CheckBox monitorCheck = null;
    private TextView monthQuotaText = null;
    private TextView specialPeriodText = null;
    private TextView lockTimeText = null;
    private TextView settlementDayText = null;
    /**
     * Created when the field is initialised and bound to this activity, so it exists before
     * onCreate runs.
     */
    public Handler handler = new FlowSettingHandler(this);

    /**
     * Finds each row, wires it for clicks and tagging, fills in its title and summary, restores
     * the saved switch states, and applies the enable rules between dependent rows; it needs the
     * layout already set.
     */
    private void setupViews() {
        LinearLayout container = (LinearLayout) findViewById(R.id.flow_setting_container);
        // Every row includes the same item layout, so the row id picks the row and
        // set_item_titlepanel picks its clickable panel inside it.
        this.trafficStatView = container.findViewById(R.id.traffic_stats).findViewById(R.id.set_item_titlepanel);
        this.trafficStatView.setOnClickListener(this);
        this.monthQuotaView = container.findViewById(R.id.monthly_plan).findViewById(R.id.set_item_titlepanel);
        this.monthQuotaView.setOnClickListener(this);
        this.settlementDayView = container.findViewById(R.id.settlement_date).findViewById(R.id.set_item_titlepanel);
        this.settlementDayView.setOnClickListener(this);
        this.autoCalibrationView = container.findViewById(R.id.auto_calibration).findViewById(R.id.set_item_titlepanel);
        this.autoCalibrationView.setOnClickListener(this);
        this.calibrationParamView = container.findViewById(R.id.calibration_info).findViewById(R.id.set_item_titlepanel);
        this.calibrationParamView.setOnClickListener(this);
        this.floatingIndicatorView = container.findViewById(R.id.floating_window).findViewById(R.id.set_item_titlepanel);
        this.floatingIndicatorView.setOnClickListener(this);
        this.trafficAlertView = container.findViewById(R.id.traffic_alarm).findViewById(R.id.set_item_titlepanel);
        this.trafficAlertView.setOnClickListener(this);
        this.halfTrafficView = container.findViewById(R.id.half_flow).findViewById(R.id.set_item_titlepanel);
        this.halfTrafficView.setOnClickListener(this);
        this.specialPeriodView = container.findViewById(R.id.special_period).findViewById(R.id.set_item_titlepanel);
        this.specialPeriodView.setOnClickListener(this);
        this.lockStatView = container.findViewById(R.id.screen_lock_stat).findViewById(R.id.set_item_titlepanel);
        this.lockStatView.setOnClickListener(this);
        this.monitorSoftwareView = container.findViewById(R.id.system_monitor).findViewById(R.id.set_item_titlepanel);
        this.monitorSoftwareView.setOnClickListener(this);
        this.lockScreenTimeView = container.findViewById(R.id.lock_time).findViewById(R.id.set_item_titlepanel);
        this.lockScreenTimeView.setOnClickListener(this);
        this.lockTrustView = container.findViewById(R.id.trust_software).findViewById(R.id.set_item_titlepanel);
        this.lockTrustView.setOnClickListener(this);
        this.clearDataView = container.findViewById(R.id.clear_flow_data).findViewById(R.id.set_item_titlepanel);
        this.clearDataView.setOnClickListener(this);
        // Tags identify the clicked item in onClick
        this.trafficStatView.setTag(1);
        this.monthQuotaView.setTag(2);
        this.settlementDayView.setTag(3);
        this.autoCalibrationView.setTag(4);
        this.calibrationParamView.setTag(5);
        this.floatingIndicatorView.setTag(6);
        this.trafficAlertView.setTag(7);
        this.halfTrafficView.setTag(8);
        this.specialPeriodView.setTag(9);
        this.lockStatView.setTag(10);
        this.monitorSoftwareView.setTag(11);
        this.lockScreenTimeView.setTag(12);
        this.lockTrustView.setTag(13);
        this.clearDataView.setTag(14);
        // Read once here for the summary text; changes made later only show when the text is
        // updated elsewhere.
        int settlementDay = AppPreferences.getSettlementDay(this);
        setItemText(this.trafficStatView, "上网流量统计", "");
        setItemText(this.monthQuotaView, "月流量套餐限额", "");
        // For a stored day of 15 this shows the each_month string, then "15", then the day string.
        setItemText(this.settlementDayView, "月结算日", String.valueOf(getResources().getString(R.string.each_month)) + settlementDay + getResources().getString(R.string.day));
        setItemText(this.autoCalibrationView, "自动流量校正", "自动发送免费短信校正已用流量");
        setItemText(this.calibrationParamView, "配置自动流量校正参数", "");
        setItemText(this.floatingIndicatorView, "浮动流量指示器", "");
        setItemText(this.trafficAlertView, "流量报警", "当包月流量使用超过90%时自动提醒");
        setItemText(this.halfTrafficView, "特殊时段流量减半", "");
        setItemText(this.specialPeriodView, "特殊时间段设置", "");
        setItemText(this.lockStatView, "锁屏统计流量", "支持手机系统2.2及以上手机");
        setItemText(this.monitorSoftwareView, "监控系统软件", "锁屏时对系统自带软件进行监控");
        // Shows the stored lock duration in minutes between two resource strings.
        setItemText(this.lockScreenTimeView, "锁屏时长设置", String.valueOf(getResources().getString(R.string.backup_register_title)) + AppPreferences.getLockScreenMinutes(this) + getResources().getString(R.string.min));
        setItemText(this.lockTrustView, "锁屏期间信任软件", "");
        setItemText(this.clearDataView, "清空流量数据", "");
        // Only switch rows are read for a checkbox; value rows are read for their R.id.setting
        // TextView instead.
        this.trafficStatCheck = (CheckBox) this.trafficStatView.findViewById(R.id.checkbox);
        this.autoCalibrationCheck = (CheckBox) this.autoCalibrationView.findViewById(R.id.checkbox);
        this.floatingCheck = (CheckBox) this.floatingIndicatorView.findViewById(R.id.checkbox);
        this.alertCheck = (CheckBox) this.trafficAlertView.findViewById(R.id.checkbox);
        this.halfTrafficCheck = (CheckBox) this.halfTrafficView.findViewById(R.id.checkbox);
        this.lockStatCheck = (CheckBox) this.lockStatView.findViewById(R.id.checkbox);
        this.monitorCheck = (CheckBox) this.monitorSoftwareView.findViewById(R.id.checkbox);
        this.monthQuotaText = (TextView) this.monthQuotaView.findViewById(R.id.setting);
        this.specialPeriodText = (TextView) this.specialPeriodView.findViewById(R.id.setting);
        this.lockTimeText = (TextView) this.lockScreenTimeView.findViewById(R.id.setting);
        this.settlementDayText = (TextView) this.settlementDayView.findViewById(R.id.setting);
        // Must run after specialPeriodText is assigned a few lines above, because it writes the
        // formatted range into that view.
        loadTimeRange();
        // Listeners are attached before the saved states are applied below, so setChecked runs a
        // listener for any switch whose saved value is on.
        this.lockStatCheck.setOnCheckedChangeListener(new LockStatCheckListener(this));
        this.halfTrafficCheck.setOnCheckedChangeListener(new HalfTrafficCheckListener(this));
        this.autoCalibrationCheck.setOnCheckedChangeListener(new AutoCalibrationCheckListener(this));
        this.floatingCheck.setOnCheckedChangeListener(new FloatingIndicatorCheckListener(this));
        this.alertCheck.setOnCheckedChangeListener(new TrafficAlertCheckListener(this));
        this.monitorCheck.setOnCheckedChangeListener(new MonitorSystemCheckListener(this));
        this.trafficStatCheck.setOnCheckedChangeListener(new TrafficStatCheckListener(this));
        this.trafficStatCheck.setChecked(AppPreferences.isTrafficStatEnabled(this));
        // With statistics off, every row except the statistics switch itself and the clear-data
        // row is disabled; the checks below can only re-enable a row while statistics are on.
        if (!this.trafficStatCheck.isChecked()) {
            setItemEnabled(this.monthQuotaView, false);
            setItemEnabled(this.settlementDayView, false);
            setItemEnabled(this.autoCalibrationView, false);
            setItemEnabled(this.calibrationParamView, false);
            setItemEnabled(this.floatingIndicatorView, false);
            setItemEnabled(this.trafficAlertView, false);
            setItemEnabled(this.halfTrafficView, false);
            setItemEnabled(this.specialPeriodView, false);
            setItemEnabled(this.lockStatView, false);
            setItemEnabled(this.monitorSoftwareView, false);
            setItemEnabled(this.lockScreenTimeView, false);
            setItemEnabled(this.lockTrustView, false);
        }
        this.halfTrafficCheck.setChecked(AppPreferences.isHalfTrafficEnabled(this));
        // Special period settings are enabled only while traffic halving and statistics are on.
        if (this.halfTrafficCheck.isChecked() && this.trafficStatCheck.isChecked()) {
            setItemEnabled(this.specialPeriodView, true);
        } else {
            setItemEnabled(this.specialPeriodView, false);
        }
        this.lockStatCheck.setChecked(AppPreferences.isLockStatEnabled(this));
        // Lock-screen monitoring, lock duration and trusted software depend on the lock-screen
        // statistics switch and on statistics being on.
        if (this.lockStatCheck.isChecked() && this.trafficStatCheck.isChecked()) {
            setItemEnabled(this.monitorSoftwareView, true);
            setItemEnabled(this.lockScreenTimeView, true);
            setItemEnabled(this.lockTrustView, true);
        } else {
            setItemEnabled(this.monitorSoftwareView, false);
            setItemEnabled(this.lockScreenTimeView, false);
            setItemEnabled(this.lockTrustView, false);
        }
        this.autoCalibrationCheck.setChecked(AppPreferences.isAutoCalibrationEnabled(this));
        // Calibration parameters are editable only while automatic calibration and statistics are on.
        if (this.autoCalibrationCheck.isChecked() && this.trafficStatCheck.isChecked()) {
            setItemEnabled(this.calibrationParamView, true);
        } else {
            setItemEnabled(this.calibrationParamView, false);
        }
        // Floating indicator, alert and monitor switches have no dependent rows, so only their
        // checked state is restored.
        this.floatingCheck.setChecked(AppPreferences.isFloatingIndicatorEnabled(this));
        this.alertCheck.setChecked(AppPreferences.isTrafficAlertEnabled(this));
        this.monitorCheck.setChecked(AppPreferences.isMonitorSystemAppsEnabled(this));
    }

    /**
     * The quota is shown in megabytes with an "M" suffix, for example 300 becomes "300M"; a stored
     * 0 still shows "0M". It is called from onResume, so the text refreshes whenever the screen
     * returns.
     */
    private void updateMonthQuotaText() {
        int monthQuota = AppPreferences.getMonthQuota(this);
        this.monthQuotaText.setText(new StringBuilder(String.valueOf(monthQuota)).append("M").toString());
    }

    /**
     * Stored minutes become zero-padded hh:mm text, for example start 1380 and end 420 give
     * "23:00--07:00"; no order between start and end is checked, so ranges that cross midnight
     * display as they are.
     */
    private void loadTimeRange() {
        this.periodStart = AppPreferences.getSpecialPeriodStart(this);
        this.periodEnd = AppPreferences.getSpecialPeriodEnd(this);
        String timeRange = String.format("%02d:%02d--%02d:%02d", Integer.valueOf(this.periodStart / 60), Integer.valueOf(this.periodStart % 60), Integer.valueOf(this.periodEnd / 60), Integer.valueOf(this.periodEnd % 60));
        this.specialPeriodText.setText(timeRange);
    }

    /**
     * Opens a four-wheel picker set to the stored start and end times. It rereads the preferences
     * instead of trusting the fields, so the picker always starts from the saved values.
     */
    private void showTimePicker() {
        this.planTask = new PlanTask(1, this);
        this.periodStart = AppPreferences.getSpecialPeriodStart(this);
        this.periodEnd = AppPreferences.getSpecialPeriodEnd(this);
        int startHour = this.periodStart / 60;
        int startMin = this.periodStart % 60;
        int endHour = this.periodEnd / 60;
        int endMin = this.periodEnd % 60;
        // The string "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        View layout = inflater.inflate(R.layout.timepicker, null);
        WheelView wvh = (WheelView) layout.findViewById(R.id.hour);
        // Ranges start at 0, so a wheel's item index equals its value, and
        // setCurrentItem(startHour) selects that exact hour.
        wvh.setAdapter(new NumericWheelAdapter(0, 23));
        wvh.setCurrentItem(startHour);
        wvh.setCyclic(true);
        WheelView wvm = (WheelView) layout.findViewById(R.id.minute);
        // Minutes are shown with two digits, such as 05, and the wheel wraps from 59 back to 0
        // because it is cyclic.
        wvm.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        wvm.setCyclic(true);
        wvm.setCurrentItem(startMin);
        WheelView wvhe = (WheelView) layout.findViewById(R.id.hour_end);
        wvhe.setAdapter(new NumericWheelAdapter(0, 23));
        wvhe.setCurrentItem(endHour);
        wvhe.setCyclic(true);
        WheelView wvme = (WheelView) layout.findViewById(R.id.minute_end);
        wvme.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        wvme.setCyclic(true);
        wvme.setCurrentItem(endMin);
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setView(layout);
        dialog.setTitle(R.string.select_period);
        // The OK listener is given all four wheels so it can read the chosen start and end from
        // them when the dialog is confirmed.
        dialog.setPositiveButton(R.string.alert_dialog_ok, new PeriodPickerOkListener(this, wvh, wvm, wvhe, wvme));
        dialog.setNegativeButton(R.string.alert_dialog_cancel, new PeriodPickerCancelListener(this));
        dialog.show();
    }

    /**
     * Removes all stored traffic data: both providers are called with a null selection, which asks
     * them to delete every row, and then the DAO clears its statistics and totals.
     */
    private void clearFlowData() {
        // The two provider deletes sit outside the try block, so a failure there is thrown to the
        // caller and is not logged.
        getContentResolver().delete(RecordProvider.CONTENT_URI, null, null);
        getContentResolver().delete(LimitProvider.CONTENT_URI, null, null);
        try {
            AppDao mdDao = new AppDao(this);
            mdDao.clearStats();
            mdDao.clearTotals();
            // The notification bar is refreshed only when it is enabled, so it does not keep
            // showing totals that were just cleared.
            if (AppPreferences.isNotificationBarEnabled(this)) {
                PreferenceUtil.updateNotificationBar(this, AppPreferences.isTrafficStatEnabled(this), null);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Flips the checkbox inside the given row; setChecked then runs that checkbox's listener, so
     * tapping the row behaves like tapping the box. The row must contain R.id.checkbox.
     */
    @Override
    public void toggleCheckBox(View v) {
        CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox);
        cb.setChecked(!cb.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Routes a row click by its Integer tag. Switch rows toggle their checkbox, value rows open a
     * numbered dialog, and rows 13 and 5 may start another activity.
     */
    @Override
    public void onClick(View v) {
        int id = -1;
        try {
            // A view without a tag, or with a tag that is not an Integer, throws here; the empty
            // catch leaves id at -1, so the default case ignores the click.
            id = ((Integer) v.getTag()).intValue();
        } catch (Exception e) {
        }
        switch (id) {
            case 1:
                toggleCheckBox(this.trafficStatView);
                return;
            case 2:
                // showDialog builds a dialog once per id through onCreateDialog and reuses it
                // after that, so the prefilled quota reflects the value at first creation.
                showDialog(1);
                return;
            case 3:
                showDialog(5);
                return;
            case 4:
                toggleCheckBox(this.autoCalibrationView);
                return;
            case 5:
                // The service dialog opens only when both province and service type are non-empty;
                // otherwise the user is sent to area selection first.
                if (this.serviceProvince.length() > 0 && this.serviceType.length() > 0) {
                    showDialog(8);
                    return;
                }
                // No area chosen yet: pick one first, the dialog is shown again in onResume
                Intent intent = new Intent();
                // An extra "type" of 1 is passed to NetDataAreaActivity; the value is sent as it
                // stands.
                intent.putExtra("type", 1);
                intent.setClass(this, NetDataAreaActivity.class);
                startActivity(intent);
                this.pendingServiceDialog = 1;
                return;
            case 6:
                toggleCheckBox(this.floatingIndicatorView);
                return;
            case 7:
                toggleCheckBox(this.trafficAlertView);
                return;
            case 8:
                toggleCheckBox(this.halfTrafficView);
                return;
            case 9:
                showTimePicker();
                return;
            case 10:
                toggleCheckBox(this.lockStatView);
                return;
            case 11:
                toggleCheckBox(this.monitorSoftwareView);
                return;
            case 12:
                // Opens the lock-time dialog, which onCreateDialog handles together with id 3.
                showDialog(4);
                return;
            case 13:
                Intent intent2 = new Intent();
                intent2.setClass(this, AddNetBelieve.class);
                startActivity(intent2);
                return;
            case 14:
                // Opens the confirmation dialog; the clearing itself is left to the dialog's OK
                // listener.
                showDialog(7);
                return;
            default:
                return;
        }
    }

    /**
     * Registers the activity, publishes it through instance, inflates the layout and then wires
     * the rows. setupViews must come after setContentView because it looks rows up in the inflated
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.register(this);
        instance = this;
        setContentView(R.layout.flow_setting);
        this.titleView = new MyTitleView(this);
        this.titleView.setTitle("流量设置");
        setupViews();
    }

    /**
     * Builds each numbered dialog on first request: 1 for monthly quota, 3 or 4 for lock time, 5
     * for settlement day, 7 to confirm clearing, and 8 for service configuration. Any other id
     * returns null, which gives no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int dialogId) {
        switch (dialogId) {
            case 1:
                View monthlyPlanDialogView = LayoutInflater.from(this).inflate(R.layout.edit_dialog, null);
                EditText planInput = (EditText) monthlyPlanDialogView.findViewById(R.id.dialog_contact_edit);
                int monthQuota = AppPreferences.getMonthQuota(this);
                // A quota of zero or less leaves the field empty instead of showing 0.
                if (monthQuota > 0) {
                    planInput.setText(new StringBuilder().append(monthQuota).toString());
                } else {
                    planInput.setText("");
                }
                AlertDialogBuilder planDialog = new AlertDialogBuilder(this);
                planDialog.setTitle(R.string.monthly_plan);
                planDialog.setView(monthlyPlanDialogView);
                planDialog.setPositiveButton(R.string.alert_dialog_ok, new MonthQuotaOkListener(this, planInput));
                planDialog.setNegativeButton(R.string.alert_dialog_cancel, new MonthQuotaCancelListener(this));
                return planDialog.create();
            case 3:
            case 4:
                View lockTimeDialogView = LayoutInflater.from(this).inflate(R.layout.edit_dialog, null);
                int lockMinutes = AppPreferences.getLockScreenMinutes(this);
                // The text field from the shared edit_dialog layout is reused for minutes, with
                // its description changed to the minute unit.
                EditText lockTimeInput = (EditText) lockTimeDialogView.findViewById(R.id.dialog_contact_edit);
                lockTimeInput.setText(new StringBuilder().append(lockMinutes).toString());
                TextView unitText = (TextView) lockTimeDialogView.findViewById(R.id.dialog_contact_desc);
                unitText.setText(R.string.minute_unit);
                AlertDialogBuilder lockTimeDialog = new AlertDialogBuilder(this);
                lockTimeDialog.setTitle(R.string.screen_lock_time);
                lockTimeDialog.setView(lockTimeDialogView);
                lockTimeDialog.setPositiveButton(R.string.alert_dialog_ok, new LockTimeOkListener(this, lockTimeInput));
                lockTimeDialog.setNegativeButton(R.string.alert_dialog_cancel, new LockTimeCancelListener(this));
                return lockTimeDialog.create();
            case 5:
                // Builds 31 labels, one for each day 1 to 31, so a day maps to index day-1.
                CharSequence[] items = new CharSequence[31];
                for (int day = 1; day <= 31; day++) {
                    items[day - 1] = String.valueOf(day) + getResources().getString(R.string.day);
                }
                AlertDialogBuilder settlementDialog = new AlertDialogBuilder(this);
                settlementDialog.setTitle(R.string.month_back_date);
                // The stored day is preselected by its index, for example day 15 selects index 14;
                // there is no OK button, so the choice listener handles the selection.
                settlementDialog.setSingleChoiceItems(items, AppPreferences.getSettlementDay(this) - 1, new SettlementDayChoiceListener(this));
                settlementDialog.setNegativeButton(R.string.alert_dialog_cancel, new SettlementDayCancelListener(this));
                return settlementDialog.create();
            default:
                return null;
            case 7:
                AlertDialogBuilder clearConfirmDialog = new AlertDialogBuilder(this);
                // OK is placed on the neutral button, with cancel on the negative one.
                clearConfirmDialog.setTitle(R.string.confirm_clear).setMessage(R.string.cannot_undo).setNeutralButton(R.string.alert_dialog_ok, new ClearDataOkListener(this)).setNegativeButton(R.string.alert_dialog_cancel, new ClearDataCancelListener(this));
                return clearConfirmDialog.create();
            case 8:
                View serviceDialogView = LayoutInflater.from(this).inflate(R.layout.service, null);
                // The area, carrier and plan fields are stored on the activity so the button
                // listeners can read this dialog's inputs through the owner they are given.
                this.areaInput = (EditText) serviceDialogView.findViewById(R.id.net_area);
                // The area text is filled when either value is non-empty, for example province "A"
                // and type "B" give "A,B"; if only one is set, the comma is still shown.
                if ((this.serviceProvince + this.serviceType).length() > 0) {
                    this.areaInput.setText(String.valueOf(this.serviceProvince) + "," + this.serviceType);
                    Log.e("mProvince", "++++++++++++ mProvince = " + this.serviceProvince);
                    Log.e("mServiceType", "++++++++++++ mServiceType = " + this.serviceType);
                }
                this.carrierInput = (EditText) serviceDialogView.findViewById(R.id.net_operator);
                this.planInput = (EditText) serviceDialogView.findViewById(R.id.net_plan);
                this.carrierInput.setText(AppPreferences.getCarrier(this));
                this.planInput.setText(AppPreferences.getPlanName(this));
                // Tapping the area field goes to its own listener instead of opening the keyboard
                // for text entry.
                this.areaInput.setOnClickListener(new AreaInputClickListener(this));
                AlertDialogBuilder configServiceDialog = new AlertDialogBuilder(this);
                configServiceDialog.setView(serviceDialogView);
                configServiceDialog.setTitle(R.string.config_service);
                configServiceDialog.setPositiveButton(R.string.save, new ServiceSaveListener(this));
                configServiceDialog.setNeutralButton(R.string.query, new ServiceQueryListener(this));
                configServiceDialog.setNegativeButton(R.string.alert_dialog_cancel, new ServiceCancelListener(this));
                // Back or an outside tap is handled separately from the Cancel button through the
                // cancel listener.
                configServiceDialog.setOnCancelListener(new ServiceDialogCancelListener(this));
                return configServiceDialog.create();
        }
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
        ActivityTracker.unregister(this);
    }

    /**
     * Runs on first display and on every return from another screen, so the quota text and service
     * values reflect whatever was saved meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateMonthQuotaText();
        // Province and type are read here and not in onCreate, so values chosen in
        // NetDataAreaActivity are picked up on return.
        this.serviceProvince = AppPreferences.getServiceProvince(this);
        this.serviceType = AppPreferences.getServiceType(this);
        // Back from area selection: rebuild the service dialog with the new values
        if (this.pendingServiceDialog == 1) {
            this.pendingServiceDialog = 0;
            // The cached dialog is removed first, because showDialog alone would reuse the old
            // instance and skip onCreateDialog, leaving the previous area text.
            removeDialog(8);
            showDialog(8);
        }
    }
}
