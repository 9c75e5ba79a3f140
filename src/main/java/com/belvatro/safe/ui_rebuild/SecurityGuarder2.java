/*
 * Runs the app's main tab activity. On creation it either opens the harassment filter screen or
 * shows a hide-timeout dialog, then builds a tab host with one hidden tab around MainPageActivity
 * and starts or schedules background services according to stored preferences. Plan-table rows of
 * type 6 tie several methods together: addModePlanTask inserts one, hasQuickPlan and
 * checkQuickPlanDialog test for them, and deletePlanTasks removes them during a pending cleanup.
 * Numbered dialogs are built in onCreateDialog and reached through showDialog, and button handling
 * is delegated to listener classes that receive this activity. Static fields and the call*
 * wrappers let outside helpers reach the live instance and its private steps.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.service.NetCounterService;
import com.belvatro.safe.service.PlanTaskService;
import com.belvatro.safe.service.PlanUpdateService;
import com.belvatro.safe.service.SafeManagerService;
import com.belvatro.safe.ui.PlanTaskView;
import com.belvatro.safe.ui.TabView;
import com.belvatro.safe.vip.VipCenter;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import unnamed.NetworkWarmupThread;
import unnamed.StartupHandler;
import unnamed.Dialog900CancelListener;
import unnamed.Dialog900ClickListener;
import unnamed.Dialog1200CancelListener;
import unnamed.Dialog1200NegativeListener;
import unnamed.Dialog1200PositiveListener;
import unnamed.Dialog1100NegativeListener;
import unnamed.Dialog1100PositiveListener;
import unnamed.Dialog1101CancelListener;
import unnamed.Dialog1101NegativeListener;
import unnamed.Dialog1101PositiveListener;
import unnamed.Dialog500NegativeListener;
import unnamed.Dialog500PositiveListener;
import unnamed.Dialog600NegativeListener;
import unnamed.Dialog600PositiveListener;
import unnamed.Dialog200NegativeListener;
import unnamed.Dialog200PositiveListener;
import unnamed.Dialog1000NegativeListener;
import unnamed.Dialog1000PositiveListener;
import unnamed.Dialog100OkListener;
import unnamed.Dialog700CheckListener;
import unnamed.Dialog700ClickListener;
import unnamed.Dialog1300ClickListener;
import unnamed.Dialog800CheckListener;
import unnamed.Dialog800ClickListener;
import unnamed.AppUtils;
import unnamed.ActivityTracker;
import unnamed.HarassModeHelper;
import unnamed.ServiceUtil;
import unnamed.BrightnessHelper;
import unnamed.PreferenceUtil;
import unnamed.SettingsHolder;
import unnamed.PlanTask;
import unnamed.ErrorLogger;
import unnamed.AppPreferences;
import unnamed.ItemStore;
import unnamed.Analytics;
import unnamed.CarrierHelper;
import unnamed.VersionInfo;
import unnamed.PlanProvider;
import unnamed.HarassUri;
import unnamed.AlertDialogWrapper;
import unnamed.AlertDialogBuilder;

public class SecurityGuarder2 extends TabActivity {
    
    /**
     * Points at the live activity from the start of onCreate until onDestroy and is null
     * otherwise, so outside readers must check it before use.
     */
    public static SecurityGuarder2 instance = null;
    /**
     * Both channel flags are set only in initTabs, from the channel name prefix. No method here
     * resets them, so once set they stay true for the rest of the process.
     */
    public static boolean isTianWang = false;
    public static boolean isTencent = false;
    private TabHost tabHost;
    private PopupWindow popupWindow;
    /**
     * Cleared only by onPrepareOptionsMenu, at the point where it suppresses the options menu.
     */
    public boolean menuVisible = true;
    /**
     * Set by dispatchKeyEvent for the menu key and cleared in onPause and onDestroy, so it only
     * affects onPrepareOptionsMenu while the activity stays in the foreground.
     */
    boolean menuKeyPressed = false;
    /**
     * Receives message 2, which initTabs posts after 100 ms when the guard service is not running
     * and is not set to auto-start.
     */
    public Handler  handler = new StartupHandler(this);

    /**
     * Set in initTabs when the Wi-Fi task is enabled for the flagged channel, and reset in
     * onDestroy; because it is static, other classes can read it.
     */
    public static boolean trafficCheckStarted = false;
    /**
     * Picks which of two messages dialog 700 shows. showDialog caches a dialog after its first
     * creation, so changing this later does not alter a dialog 700 that has already been built.
     */
    private boolean passwordSet = false;

    /**
     * Reset to -1 in onCreate and again after each harass-filter launch in checkHarassFilter.
     */
    public static int harassResult = -1;

    // Inserts a mode plan task scheduled two minutes from now and notifies the plan service.
    public static void addModePlanTask(Context context) {
        // Type 6 is the type that hasQuickPlan, checkQuickPlanDialog and deletePlanTasks select
        // on, so this row is what those methods find or remove.
        PlanTask planTask = new PlanTask(6, context);
        planTask.setRepeat(1);
        Random random = new Random();
        Date date = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, 2);
        // Packs the time as hour*100 + minute. For example, 9:05 plus two minutes is 9:07 and is
        // stored as 907. Calendar.add carries into the hour and the day, so 23:59 becomes 0:01,
        // stored as 1, and the date below moves to the next day.
        planTask.setTime(calendar.getTime().getHours() * 100 + calendar.getTime().getMinutes());
        // Uses java.util.Date's deprecated getters, so the packed value is (year − 1900)*10000 +
        // zero-based month*100 + day of month.
        planTask.setDate(calendar.getTime().getYear() * 10000 + calendar.getTime().getMonth() * 100 + calendar.getTime().getDate());
        planTask.setWeek("0,1,2");
        // nextInt(7) yields a value from 0 to 6, stored as its decimal string.
        planTask.setExtraData1("" + random.nextInt(7));
        planTask.setName(context.getResources().getString(R.string.mode_plan_name));
        ContentValues values = new ContentValues();
        values.put("name", planTask.getName());
        values.put("time", Integer.valueOf(planTask.getTime()));
        values.put("repeat", Integer.valueOf(planTask.getRepeat()));
        values.put("date", Integer.valueOf(planTask.getDate()));
        values.put("month", planTask.getMonth());
        values.put("week", planTask.getWeek());
        values.put("type", Integer.valueOf(planTask.getType()));
        values.put("edata1", planTask.getExtraData1());
        values.put("edata2", planTask.getExtraData2());
        values.put("edata3", planTask.getExtraData3());
        // Status 1 is written directly here rather than read from the task object.
        values.put("status", Integer.valueOf(1));
        context.getContentResolver().insert(PlanProvider.CONTENT_URI, values);
        // If PlanTaskService is not running it is started; if it is already running it is sent the
        // plan-change broadcast, the same action deletePlanTasks sends after removing rows.
        if(!ServiceUtil.isServiceRunning(context, PlanTaskService.class.getName())) {
            Intent intent = new Intent();
            intent.setClass(context, PlanTaskService.class);
            context.startService(intent);
        }else{
            context.sendBroadcast(new Intent("com.belvatro.safe.planchange"));
        }
    }

    // Static entry points for helper classes outside this activity.
    public static boolean setPasswordSet(SecurityGuarder2 main, boolean passwordSet) {
        // Lets dialog listeners record the password state that dialog 700 reads when it is built;
        // the method returns the value passed in.
        main.passwordSet = passwordSet;
        return passwordSet;
    }

    public static void callCheckHarassFilter(SecurityGuarder2 main) {
        main.checkHarassFilter();
    }

    public static void callInitTabs(SecurityGuarder2 main) {
        main.initTabs();
    }

    public static void callCheckQuickPlanDialog(SecurityGuarder2 main) {
        main.checkQuickPlanDialog();
    }

    /**
     * Decides the first screen. An expired hide time shows dialog 1100. Otherwise, harass mode 1
     * always opens the filter screen, and mode 3 opens it only when an SMS is pending (extra sms
     * true) or, failing that, when a call is pending (extra sms false).
     */
    private void checkHarassFilter(){
        long elapsed = (System.currentTimeMillis() - HarassModeHelper.hideTimeout);
        long time = AppPreferences.getHarassHideTime(this);
        // A stored time of 0 or less means no hide time is set. A positive time counts as expired
        // when it is below now − hideTimeout: with now = 10000 and hideTimeout = 1000 the
        // threshold is 9000, so a stored 5000 shows dialog 1100 while a stored 9500 falls through
        // to the mode checks.
        if(time > 0 && time < elapsed) {
            showDialog(1100);
        }else{
            int mode = HarassModeHelper.getMode(this);
            if(mode == 1) {
                Intent intent = new Intent();
                intent.setClassName(this, HarassFilterActivity.class.getName());
                startActivity(intent);
            }else if(mode == 3) {
                if(AppPreferences.hasPendingHarassSms(this)) {
                    Intent intent = new Intent();
                    intent.putExtra("sms", true);
                    intent.setClassName(this, HarassFilterActivity.class.getName());
                    startActivity(intent);
                    
                    // Short spin while the filter screen may report a result
                    try {
                        for(int i=0;i<=100&&harassResult<=0;i++) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Leaves harassResult at -1 whatever the filter screen set meanwhile, so the
                    // next check starts from the same state.
                    harassResult = -1;
                }else{
                    if(AppPreferences.hasPendingHarassCall(this)) {
                        Intent intent = new Intent();
                        intent.putExtra("sms", false);
                        intent.setClassName(this, HarassFilterActivity.class.getName());
                        startActivity(intent);
                        
                        try {
                            for(int i=0;i<=10&&harassResult<=0;i++) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        harassResult = -1;
                    }
                }
            }
        }
    }
    
    /**
     * Called from onCreate after requestWindowFeature and also reachable through callInitTabs;
     * each call sets the content view again and adds a tab.
     */
    private void initTabs() {
        // The theme is set before setContentView so that the inflated layout uses the translucent,
        // no-title theme.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.app_main);
        
        tabHost = getTabHost();
        TabView tv = new TabView(this, R.drawable.tab_main, R.string.tabbar_text);
        TabHost.TabSpec ts = tabHost.newTabSpec("0");
        ts.setIndicator(tv);
        ts.setContent(new Intent(this, MainPageActivity.class));
        tabHost.addTab(ts);
        // The tab bar is hidden, so the single MainPageActivity tab fills the host.
        View v = tabHost.getTabWidget();
        v.setVisibility(View.GONE);

        String channelName = CarrierHelper.getChannel(this);
        // Only the first matching prefix sets its flag; a null channel leaves both flags as they
        // were.
        if(channelName != null && channelName.startsWith("TianWang")) {
            isTianWang = true;
        }else if(channelName != null && channelName.startsWith("Tencent")) {
            isTencent = true;
        }
        
        try {
            // The cleanup block runs only while the stored cleanup flag is set; any exception
            // inside it is logged and does not stop the rest of startup.
            boolean needRestartService = AppPreferences.needsPlanCleanup(this);
            if(needRestartService) {
                Intent intent = new Intent();
                // hasQuickPlan must run before deletePlanTasks, because the delete removes the
                // very type 6 rows it counts; in the other order it would always find no plan.
                boolean hasPlan = hasQuickPlan();
                if(hasPlan) {
                    intent.setClass(this, PlanUpdateService.class);
                    // Only when such rows existed does the intent name PlanUpdateService and the
                    // update-pending flag get set; otherwise the intent has no target class.
                    AppPreferences.setPlanUpdatePending(this, true);
                }
                try {
                    deletePlanTasks();
                    AppPreferences.setPlanCleanupPending(this, false);
                }catch (Exception e) {
                    // If the deletion throws, the cleanup flag stays set, so the next launch tries
                    // again.
                    AppPreferences.setPlanCleanupPending(this, true);
                }
                try {
                    // Runs whether or not a plan existed; any exception from startService is
                    // caught and ignored.
                    startService(intent);
                }catch (Exception e) {
                }
            }
        }catch (Exception e) {
            ErrorLogger.log(e);
        }
        
        // The net counter is started only when it is not already running and is enabled in
        // preferences.
        if(!NetCounterService.isRunning) {
            boolean isNetServiceEnable = AppPreferences.isNetCounterEnabled(this);
            if(isNetServiceEnable) 
                PreferenceUtil.startNetCounter(this);
        }
        
        // A running guard service is left alone. Otherwise the service starts only if both the
        // enabled and the auto-start settings are on; in every other case message 2 is posted
        // instead.
        if(ServiceUtil.isServiceRunning(this, SafeManagerService.class.getName())) {
            
        }else{
            boolean set = AppPreferences.isGuardEnabled(this);
            if (set && AppPreferences.isGuardAutoStart(this)) {
            	PreferenceUtil.startGuardService(this);
            }else{
            	handler.sendEmptyMessageDelayed(2, 100);
            }
        }
        
        boolean vipSet = AppPreferences.isFirstStartChecked(this);
        if (!vipSet) {
            // The check is marked done before it runs, so it happens at most once even if it
            // throws. A true result returns early and skips the Wi-Fi task below.
            AppPreferences.markFirstStartChecked(this);
            CarrierHelper carrierHelper = new CarrierHelper(this);
            boolean result = carrierHelper.runFirstStartCheck();
            if (result)
                return;
        }
        
        
        if(isTianWang) {
            boolean enable = AppPreferences.isWifiTaskEnabled(this);
            if(enable) {
                // trafficCheckStarted is set whenever the task is enabled, even without Wi-Fi. The
                // warm-up thread starts only when an active network exists and it is Wi-Fi; a null
                // NetworkInfo means there is no active network.
                trafficCheckStarted = true;
                ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    new NetworkWarmupThread(this).start();
                }
            }
        }
    }
    
    private void runStartupTasks() {
        new BrightnessHelper(this).apply(this);
    }
    
    public static PopupWindow getPopupWindow(SecurityGuarder2 main) {
        return main.popupWindow;
    }
    
    private void deletePlanTasks() {
        // A null selection deletes every row of the harass table, while plan rows are limited to
        // type 6. The change broadcast goes out only if PlanTaskService is running.
        getContentResolver().delete(HarassUri.CONTENT_URI, null, null);
        getContentResolver().delete(PlanProvider.CONTENT_URI, "type = 6", null);
        if(ServiceUtil.isServiceRunning(this, PlanTaskService.class.getName())) {
            Intent broadcast = new Intent("com.belvatro.safe.planchange");
            sendBroadcast(broadcast);
        }
    }
    
    private boolean hasQuickPlan() {
        Cursor c = getContentResolver().query(PlanProvider.CONTENT_URI, PlanTaskView.PROJECTION, "type=6", null, null);
        boolean hasPlans = false;
        // A null cursor counts as no plans, and any cursor that was returned is closed before the
        // result is returned.
        if(c != null && c.getCount() > 0)
            hasPlans = true;
        if(c != null)
            c.close();
        return hasPlans;
    }
    
    /**
     * Repeats hasQuickPlan's query. With no type 6 row it shows dialog 1101; otherwise it goes on
     * to promptPasswordSetup.
     */
    private void checkQuickPlanDialog() {
        boolean hasQuickPlan = false;
        Cursor c = getContentResolver().query(PlanProvider.CONTENT_URI, PlanTaskView.PROJECTION, "type=6", null, null);
        if(c != null && c.getCount() > 0) 
            hasQuickPlan = true;
        if(c != null)
            c.close();
        if(!hasQuickPlan) {
            showDialog(1101);
        }else{
            promptPasswordSetup();
        }
    }
    
    public void promptPasswordSetup() {
        String password = AppPreferences.getPassword(this);
        // Only a null stored password brings up dialog 1000.
        if(password == null) {
            showDialog(1000);
        }
    }
    
    
    /**
     * commit writes synchronously. getCommentTitle reads the value back, and dialog 200 uses it to
     * prefill its summary field.
     */
    public void saveCommentTitle(String s) {
        SharedPreferences prefs = AppPreferences.getPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("comment_title", s);
        editor.commit();
    }
    public void submitComment(String s, String s1) {
        CarrierHelper carrierHelper = new CarrierHelper(this);
        carrierHelper.sendComment(s, s1);
    }
    
    public void enableCommentPrompt() {
        CarrierHelper carrierHelper = new CarrierHelper(this);
        AppPreferences.setCommentPromptEnabled(this, true);
        carrierHelper.updateCommentState(0, false);
    }
    
    public void saveCommentText(String s) {
        SharedPreferences prefs = AppPreferences.getPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("comment_text", s);
        editor.commit();
    }
    /**
     * Both getters return an empty string when nothing has been saved yet.
     */
    public String getCommentTitle(){
        return AppPreferences.getPreferences(this).getString("comment_title", "");
    }
    public String getCommentText(){
        return AppPreferences.getPreferences(this).getString("comment_text", "");
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Matches both the down and the up event of the menu key, then always passes the event on
        // to the normal dispatch.
        if(event.getKeyCode() == KeyEvent.KEYCODE_MENU) 
            menuKeyPressed = true;
        return super.dispatchKeyEvent(event);
    }
    
    public void openVipCenter() {
        Intent intent = new Intent();
        intent.setClassName(this, VipCenter.class.getName());
        // The view extra is 1 for an active VIP, 0 when only VIP history exists, and left out
        // otherwise.
        if(ItemStore.isVipActive(this)) 
            intent.putExtra("view", 1);
        else if(ItemStore.hasVipHistory(this))
            intent.putExtra("view", 0);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance is published before any other setup, so helpers reached during
        // checkHarassFilter or initTabs can already see it.
        instance = SecurityGuarder2.this;
        // requestWindowFeature must be called before setContentView, which happens inside
        // initTabs, so this call has to stay ahead of initTabs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityTracker.register(this);
        
        Long tb = Analytics.getFirstLaunchTime(this);
        // The first-launch time is recorded only when the stored value is 0 and stats are enabled;
        // later launches keep the first value.
        if(tb.longValue() ==0 &&
                AppPreferences.isStatsEnabled(this)) {
            Analytics.putValue(this, "tb", Long.valueOf(System.currentTimeMillis()));
        }
        
        // harassResult is reset before checkHarassFilter runs, and the harass check runs before
        // initTabs builds the content view.
        harassResult = -1;
        checkHarassFilter();
        initTabs();
        runStartupTasks();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Android calls this only the first time showDialog is used for an id and reuses the
        // result afterwards, so each case builds its dialog once; an id without a case returns
        // null.
        AlertDialogWrapper dialog = null;
        switch(id) {
        
        case 100://VersionDialog
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.version_view, null);
            TextView text = (TextView)view.findViewById(R.id.version_id);
            text.setText(getText(R.string.version).toString() + AppPreferences.getVersionName(this));
            text = (TextView)view.findViewById(R.id.carrier_id);
            text.setText(getText(R.string.channel).toString() + SettingsHolder.getInstance(this).channel);
            text = (TextView)view.findViewById(R.id.build_id);
            text.setText(getText(R.string.build).toString() + new VersionInfo(this).getBuildNumber());
            String carrier = CarrierHelper.getChannel(this);
            // Channels that match either prefix also show the last-date line in the version view.
            if(carrier != null && (carrier.startsWith("LianTong") || carrier.startsWith("LePhone")))
                ((TextView)view.findViewById(R.id.lastdate_id)).setText(R.string.lastdate_view);
            dialog = new AlertDialogBuilder(this).
            setTitle(R.string.title_version_dialog).
            setIcon(R.drawable.ic_no_title).
            setView(view)
            .setPositiveButton(android.R.string.ok, new Dialog100OkListener(this))
            .create();
            break;
            
        case 200://CommentDialog
            LayoutInflater li = LayoutInflater.from(this);
            View v = li.inflate(R.layout.comment_dlg, null);
            TextView summaryView = (TextView)v.findViewById(R.id.comment_summary);
            TextView descView = (TextView) v.findViewById(R.id.comment_desc);
            // The two fields are prefilled from the saved comment title and text, and both button
            // listeners receive these two views.
            summaryView.setText(getCommentTitle());
            descView.setText(getCommentText());
            dialog = new AlertDialogBuilder(this)
            .setTitle(R.string.title_comment)
            .setView(v)
            .setPositiveButton(R.string.comment_dlg_ok, new Dialog200PositiveListener(this, summaryView, descView))
            .setNegativeButton(R.string.comment_dlg_cancel, new Dialog200NegativeListener(this, summaryView, descView))
            .create();
            break;
            
        case 1000:
            dialog = new AlertDialogBuilder(this)
            .setTitle(R.string.title_security_dialog)
            .setMessage(R.string.message_password)
            .setPositiveButton(R.string.set_password_ok, new Dialog1000PositiveListener(this))
            .setNegativeButton(R.string.set_password_cancel, new Dialog1000NegativeListener(this))
            .create();
            break;
            
        case 1100:
            // Clearing the hide time here makes checkHarassFilter's time > 0 test fail on later
            // launches. Because the dialog is cached, this clearing happens only when dialog 1100
            // is first built.
            AppPreferences.clearHarassHideTime(this);
            dialog = new AlertDialogBuilder(this)
            .setTitle(R.string.title_security_dialog)
            .setMessage(R.string.harass_fromhide)
            .setPositiveButton(R.string.dlg_ok, new Dialog1100PositiveListener(this))
            .setNegativeButton(R.string.dlg_cancel, new Dialog1100NegativeListener(this))
            .create();
            break;
            
        case 1101:
            dialog = new AlertDialogBuilder(this)
            .setTitle(R.string.title_security_dialog)
            .setMessage(R.string.notify_firstra_dlg)
            .setPositiveButton(R.string.dlg_ok, new Dialog1101PositiveListener(this))
            .setNegativeButton(R.string.dlg_cancel, new Dialog1101NegativeListener(this))
            .setOnCancelListener(new Dialog1101CancelListener(this))
            .create();
            break;
        case 1200:
            dialog = new AlertDialogBuilder(this)
            .setTitle(R.string.title_security_dialog)
            .setMessage(R.string.mode_pw)
            .setPositiveButton(R.string.dlg_ok, new Dialog1200PositiveListener(this))
            .setNegativeButton(R.string.dlg_cancel, new Dialog1200NegativeListener(this))
            .setOnCancelListener(new Dialog1200CancelListener(this))
            .create();
            break;
            
        case 500:
            dialog = new AlertDialogBuilder(this)
            .setTitle(R.string.title_security_dialog)
            .setMessage(R.string.hide_alert)
            .setPositiveButton(R.string.dlg_ok, new Dialog500PositiveListener(this))
            .setNegativeButton(R.string.dlg_cancel, new Dialog500NegativeListener(this))
            .create();
            break;
            
        case 600:
            dialog = new AlertDialogBuilder(this)
            .setTitle(R.string.title_security_dialog)
            .setMessage(R.string.hide_confirm_alert)
            .setStyle(3)
            .setPositiveButton(R.string.dlg_ok, new Dialog600PositiveListener(this))
            .setNegativeButton(R.string.dlg_cancel, new Dialog600NegativeListener(this))
            .create();
            break;
            
        case 700:
        	//设置防卸载密码
            View uninstallView = AppUtils.inflateView(this, R.layout.uninstall_dialog);
            EditText textView1 = (EditText)uninstallView.findViewById(R.id.pw1);
            EditText textView2 = (EditText)uninstallView.findViewById(R.id.pw2);
            textView1.setText("");
            textView2.setText("");
            CheckBox showPW = (CheckBox)uninstallView.findViewById(R.id.show_password);
            textView1.setTextColor(getResources().getColor(R.color.dialog_text_black));
            textView2.setTextColor(getResources().getColor(R.color.dialog_text_black));
            showPW.setTextColor(getResources().getColor(R.color.dialog_text_black));
            // The check box listener receives the box and both password fields.
            showPW.setOnCheckedChangeListener(new Dialog700CheckListener(this, showPW, textView1, textView2));
            // One listener serves both buttons; it gets both fields and the dialog id.
            Dialog700ClickListener clickListener = new Dialog700ClickListener(this, textView1, textView2, id);
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.title_security_dialog).setView(uninstallView);
            // Which message appears is fixed by passwordSet at the moment the dialog is first
            // built.
            if(passwordSet)
                builder.setMessage(R.string.confirm_uninstall_ok_dlg);
            else
                builder.setMessage(R.string.confirm_uninstall_dlg);
            builder.setPositiveButton(android.R.string.ok, clickListener);
            builder.setNegativeButton(android.R.string.cancel, clickListener);
            dialog = builder.create();
            break;
            
        case 800:
        	
        	//取消 防卸载密码
            View confirmView = AppUtils.inflateView(this,R.layout.confirm_text_dlg);
            EditText passwordText = (EditText) confirmView.findViewById(R.id.confirm_text);
            passwordText.setText("");
            CheckBox cb = (CheckBox) confirmView.findViewById(R.id.show_password);
            cb.setOnCheckedChangeListener(new Dialog800CheckListener(this, cb, passwordText));
            Dialog800ClickListener listener2 = new Dialog800ClickListener(this, passwordText, id);
            AlertDialogBuilder builder2 = new AlertDialogBuilder(this);
            builder2.setTitle(R.string.title_security_dialog);
            builder2.setView(confirmView);
            // The safe number is appended directly after the message text.
            builder2.setMessage(getResources().getString(R.string.confirm_uninstall_cancel_dlg)+AppPreferences.getSafeNumber(this));
            builder2.setPositiveButton(R.string.dlg_ok, listener2);
            // All three buttons share listener2, which was built with the password field and the
            // dialog id.
            builder2.setNeutralButton(R.string.stop_security_hint, listener2);
            builder2.setNegativeButton(R.string.dlg_cancel, listener2);
            dialog = builder2.create();
            break;
            
        case 900:
            dialog = new AlertDialogBuilder(this)
            .setTitle(R.string.title_security_dialog)
            .setMessage(R.string.safe_usused)
            .setPositiveButton(R.string.dlg_ok, new Dialog900ClickListener(this))
            .setOnCancelListener(new Dialog900CancelListener(this))
            .create();
            break;
            
        case 1300:
            View passwordConfirmView = AppUtils.inflateView(this, R.layout.confirm_text_dlg);
            EditText passwordText2 = (EditText) passwordConfirmView.findViewById(R.id.confirm_text);
            passwordText2.setText("");
            // HideReturnsTransformationMethod shows typed characters instead of masking them,
            // which is why the show-password box is hidden.
            passwordText2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            CheckBox cb2 = (CheckBox) passwordConfirmView.findViewById(R.id.show_password);
            cb2.setVisibility(View.GONE);
            Dialog1300ClickListener listener3 = new Dialog1300ClickListener(this, passwordText2, id);
            AlertDialogBuilder builder3 = new AlertDialogBuilder(this);
            builder3.setTitle(R.string.title_security_dialog);
            builder3.setView(passwordConfirmView);
            // info_safemode is used as a format string, and its placeholder receives the safe
            // number.
            builder3.setMessage(String.format(getString(R.string.info_safemode),AppPreferences.getSafeNumber(this)));
            builder3.setPositiveButton(R.string.dlg_ok, listener3);
            builder3.setNegativeButton(R.string.dlg_cancel, listener3);
            dialog = builder3.create();
		break;
        }
        return dialog;
    }
    
    @Override
    protected void onDestroy() {
        // Static fields are cleared here because they would otherwise outlive this activity within
        // the process.
        instance = null;
        menuKeyPressed = false;
        String s = AppPreferences.getLoginName(this);
        // When no login name is stored, the login token and password are blanked as well.
        if(s.length() <= 0) {
            AppPreferences.setLoginToken(this, "");
            AppPreferences.setLoginPassword(this, "");
        }
        trafficCheckStarted = false;
        // Static VIP state in VipCenter and ItemStore is reset around super.onDestroy, so a new
        // instance starts from 0 and false.
        VipCenter.lastActiveTime = 0l;
        
        super.onDestroy();
        ItemStore.vipChecked = false;
        ActivityTracker.unregister(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pausing clears the menu-key flag, so a later onPrepareOptionsMenu does not act on an old
        // key press.
        menuKeyPressed = false;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // After a menu-key press the options menu is suppressed by returning false, unless the
        // popup window exists and is showing; menuVisible records the suppression.
        if(menuKeyPressed) {
            if(popupWindow == null || !popupWindow.isShowing()) {
                menuVisible = false;
                return false;
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
