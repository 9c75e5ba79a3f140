/*
 * Shows the splash screen, sorts each launch into a kind (first run, upgrade, first launch of the
 * day, tip to show, icon version change or ordinary) from stored preferences and version state,
 * and then opens either NewGuide or MainPageActivity. onCreate calls decideLaunchState, stores
 * today's day key, starts the matching background runnable on a new thread and posts a Message
 * whose Boolean obj picks the next screen. The static access* methods let outside code call the
 * private helpers on an instance: shortcut creation, loading asset lists into their managers, and
 * the user info upload. onStart fills the images and version label, onStop releases their
 * drawables, and onDestroy drops pending messages so openNextActivity cannot run after
 * destruction.
 */
package com.belvatro.safe.main;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ActivityLauncher;
import unnamed.AppVersionUtil;
import unnamed.AsyncRequestTask;
import unnamed.AutoStartListManager;
import unnamed.DailyTaskRunnable;
import unnamed.ErrorReporter;
import unnamed.FileUtil;
import unnamed.FirstRunTaskRunnable;
import unnamed.HighFlowWhiteListManager;
import unnamed.HttpParams;
import unnamed.KillProcessListManager;
import unnamed.LaunchTipHelper;
import unnamed.PhoneTypeUtil;
import unnamed.PrefUtils;
import unnamed.StatsUtil;
import unnamed.UpgradeTaskRunnable;
import unnamed.VersionState;

/**
 * 启动页面
 *
 */
public class SplashActivity extends AbstractActivity {

    /**
     * The three image views are looked up in onStart and emptied in onStop. They stay null if the
     * lookup never succeeded, which clearImage tolerates.
     */
    private ImageView leftIcon;

    private ImageView centerIcon;

    private ImageView rightIcon;

    /**
     * Created in decideLaunchState once the day check passes. onCreate reuses it for stateFive and
     * creates one only if it is missing.
     */
    private LaunchTipHelper helper;

    /**
     * Launch codes returned by decideLaunchState. Any value of zero or less (in practice -1) is an
     * ordinary launch, which skips the splash layout and forwards at once.
     */
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;
    private final int stateFour = 4;
    private final int stateFive = 5;

    public Timer timer = null;

    /**
     * Produces an eight-digit year-month-day key in the default time zone. Two launches on the
     * same calendar day give equal strings, so string equality with the stored day decides whether
     * this is the first launch today.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there.
     * msg.obj must hold a Boolean: true opens the guide and false opens the main page.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            openNextActivity((boolean)msg.obj);
        }
    };

    /**
     * <p/>
     * 确定启动的方式:
     * stateOne:首次启动
     * stateTwo:每日第一次启动
     * stateThree:有更新，更新首次启动
     * stateFour:升级 (不在界面上做提示)
     * stateFive:在每日启动的状态下，ROOT后数据不同的提示方式
     */
    private int decideLaunchState(){
        // -1 is returned for an ordinary launch, and also when any later check throws before a
        // positive state is returned.
        int state = -1;
        try{

            // onCreate writes the stored day only for launches with a positive state, so null
            // means no such launch was ever recorded and this counts as the first run.
            String lastsimplename = PrefUtils.getLastLaunchDay(SplashActivity.this);
            if(lastsimplename == null)//首次启动
                return stateOne;

            //升级后启动
            if(VersionState.lastVersionCode < 0 || VersionState.currentVersionCode < 0 ||
                    VersionState.lastVersionCode != VersionState.currentVersionCode){
                // The shared VersionState pair is reloaded from preferences only while either
                // value is negative or the two differ. Once both are loaded and equal, later calls
                // skip the preference reads.
                VersionState.lastVersionCode = PrefUtils.getLastVersionCode(SplashActivity.this);
                VersionState.currentVersionCode = PrefUtils.getCurrentVersionCode(SplashActivity.this);
            }
            // This is checked before the day comparison, so an upgrade on the same day as the last
            // launch still returns stateFour.
            if(VersionState.lastVersionCode != VersionState.currentVersionCode)
                return stateFour;

            //当天首次启动
            if(!lastsimplename.equals(format.format(new Date(System.currentTimeMillis()))))
                return stateTwo;

            //存在需要刷新应用变化的情况
            helper = new LaunchTipHelper();
            // Reached only on a repeat launch on the same day with no version change. A pending
            // tip takes priority over the icon version check below.
            state = helper.needShowTip() ? stateFive : -1;
            if(state > 0)
                return state;

            //版本更新后首次启动
            boolean isDifferVersion = AppVersionUtil.isVersionChanged(AppVersionUtil.getIconName(this));
            // stateThree when AppVersionUtil reports a change for the current icon name, otherwise
            // -1.
            state = isDifferVersion ? stateThree : -1;
        }catch(Exception e){
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Removes the drawable reference so the images can be freed while the activity is stopped.
     * Views that are null because onStart failed are skipped.
     */
    private void clearImage(ImageView iv){
        if(iv != null)
            iv.setImageDrawable(null);
    }

    /**
     * Static bridges like this one let code outside the class call private instance methods on a
     * given SplashActivity.
     */
    public static void accessOpenNextActivity(SplashActivity activity, boolean isFirstRun){
        activity.openNextActivity(isFirstRun);
    }

    /**
     * Finishing right after the launch keeps the splash out of the back stack, so pressing Back
     * from the next screen does not return here.
     */
    private void openNextActivity(boolean isFirstRun){
        Intent intent = new Intent();
        if(isFirstRun){
            intent.setClass(SplashActivity.this, NewGuide.class);
        }else{
            intent.setClass(SplashActivity.this, MainPageActivity.class);
        }
        ActivityLauncher.startActivity(SplashActivity.this,intent);
        finish();
    }

    public static boolean accessHasLauncherShortcut(SplashActivity activity){
        return activity.hasLauncherShortcut();
    }

    /**
     * Asks the launcher, through the legacy install-shortcut broadcast, for an icon named after
     * the app that starts this activity as a launcher entry. The "duplicate" extra set to false
     * asks the launcher not to add a second copy.
     */
    private void createShortcut(){
        String appName = this.getString(R.string.app_name);
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        intent.putExtra("duplicate", false);
        ComponentName comp = new ComponentName(this, SplashActivity.class);

        Intent launchIntent=new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setComponent(comp);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(SplashActivity.this,
                        R.drawable.ic_launcher));
        sendBroadcast(intent);
    }

    public static void accessCreateShortcut(SplashActivity activity){
        activity.createShortcut();
    }

    public static void accessLoadWhiteList(SplashActivity activity){
        activity.loadWhiteList();
    }

    public static void accessLoadBlackList(SplashActivity activity){
        activity.loadBlackList();
    }

    public static void accessLoadAutostart(SplashActivity activity){
        activity.loadAutostart();
    }

    public static void accessLoadHighFlowWhiteList(SplashActivity activity){
        activity.loadHighFlowWhiteList();
    }

    public static void accessUploadUserInfo(SplashActivity activity){
        activity.uploadUserInfo();
    }

    /**
     * 加载进程白名单
     */
    private void loadWhiteList() {
        // Deletes any earlier copy and recopies the bundled asset into FileUtil.dataDir, so a run
        // that succeeds reads the asset's content rather than a stale file.
        KillProcessListManager list=KillProcessListManager.getInstance(this);
        try {
            File dir=new File(FileUtil.dataDir);
            // The directory is created first so that the asset copy has a target.
            if(!dir.exists()) {
                dir.mkdirs();
            }
            File listFile=new File(FileUtil.dataDir+"KillProgressWhiteList.dat");
            if(listFile.exists()) {
                listFile.delete();
            }
            FileUtil.copyAssetFile(this, "KillProgressWhiteList.dat", FileUtil.dataDir+"KillProgressWhiteList.dat", true);
            FileInputStream stream=new FileInputStream(FileUtil.dataDir+"KillProgressWhiteList.dat");
            DataInputStream dataIn=new DataInputStream(stream);
            BufferedReader reader=new BufferedReader(new InputStreamReader(dataIn,"UTF-8"));
            String line;
            // Each line becomes one white-list entry, empty lines included. readLine removes the
            // line terminator.
            while((line = reader.readLine()) != null) {
                list.addWhiteItem(line);
            }

            reader.close();
            dataIn.close();
            stream.close();
        } catch (Exception e) {

            // Any failure, such as a missing asset, is reported and keeps the entries added before
            // it.
            ErrorReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * 加载进程黑名单
     */
    private void loadBlackList() {
        // Follows the same delete, recopy and read steps as loadWhiteList, but sends each line to
        // the black list of the same manager.
        KillProcessListManager list=KillProcessListManager.getInstance(this);
        try {
            File dir=new File(FileUtil.dataDir);
            if(!dir.exists()) {
                dir.mkdirs();
            }
            File listFile=new File(FileUtil.dataDir+"KillProgressBlackList.dat");
            if(listFile.exists()) {
                listFile.delete();
            }
            FileUtil.copyAssetFile(this, "KillProgressBlackList.dat", FileUtil.dataDir+"KillProgressBlackList.dat", true);
            FileInputStream stream=new FileInputStream(FileUtil.dataDir+"KillProgressBlackList.dat");
            DataInputStream dataIn=new DataInputStream(stream);
            BufferedReader reader=new BufferedReader(new InputStreamReader(dataIn,"UTF-8"));
            String line;
            while((line = reader.readLine()) != null) {
                list.addBlackItem(line);
            }
            reader.close();
            dataIn.close();
            stream.close();
        } catch (Exception e) {

            ErrorReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * 加载自启应用名单
     */
    private void loadAutostart() {
        // Replaces the copied autostart file with the bundled asset, then adds one entry per
        // usable line to AutoStartListManager.
        AutoStartListManager list=AutoStartListManager.getInstance(this);
        try {
            File dir=new File(FileUtil.dataDir);
            if(!dir.exists()) {
                dir.mkdirs();
            }
            File listFile=new File(FileUtil.dataDir+"autostart.txt");
            if(listFile.exists()) {
                listFile.delete();
            }
            FileUtil.copyAssetFile(this, "autostart.txt", FileUtil.dataDir+"autostart.txt", true);
            FileInputStream stream=new FileInputStream(FileUtil.dataDir+"autostart.txt");
            DataInputStream dataIn=new DataInputStream(stream);
            BufferedReader reader=new BufferedReader(new InputStreamReader(dataIn,"UTF-8"));
            String line;
            while((line = reader.readLine())!= null) {
                // Lines are comma-separated. The first field is the key and the second, if
                // present, is its value; further fields are ignored. For example, "a,b,c" gives
                // addItem("a","b") and "a" gives addItem("a",""). An empty line or ",b" splits to
                // an empty first field and is skipped.
                String[] s=line.split(",");
                if(s==null||s.length<=0) {
                    continue;
                }
                if(s[0].length() > 0) {
                    list.addItem(s[0], s.length > 1 ? s[1] : "");
                }
            }
            reader.close();
            dataIn.close();
            stream.close();
        } catch (Exception e) {

            ErrorReporter.report(e);
            e.printStackTrace();
        }

    }

    /**
     * 加载高流量白名单，已存在的条目不重复添加
     */
    private void loadHighFlowWhiteList() {
        // Uses the same line format as loadAutostart, but a pair that the manager already contains
        // is not added again. Repeated runs and duplicate lines therefore do not add the same pair
        // twice.
        HighFlowWhiteListManager list=HighFlowWhiteListManager.getInstance(this);
        try {
            File dir=new File(FileUtil.dataDir);
            if(!dir.exists()) {
                dir.mkdirs();
            }
            File listFile=new File(FileUtil.dataDir+"highflowwhitelist.dat");
            if(listFile.exists()) {
                listFile.delete();
            }
            FileUtil.copyAssetFile(this, "highflowwhitelist.dat", FileUtil.dataDir+"highflowwhitelist.dat", true);
            FileInputStream stream=new FileInputStream(FileUtil.dataDir+"highflowwhitelist.dat");
            DataInputStream dataIn=new DataInputStream(stream);
            BufferedReader reader=new BufferedReader(new InputStreamReader(dataIn,"UTF-8"));
            String line;
            while((line = reader.readLine())!= null) {
                String[] s=line.split(",");
                if(s==null||s.length<=0) {
                    continue;
                }
                if(s[0].length() > 0 && !list.contains(s[0], s.length > 1 ? s[1] : "")) {
                    list.add(s[0], s.length > 1 ? s[1] : "");
                }
            }
            reader.close();
            dataIn.close();
            stream.close();
        } catch (Exception e) {

            ErrorReporter.report(e);
            e.printStackTrace();
        }

    }

    /**
     * 判断桌面上是否已有快捷方式
     */
    private boolean hasLauncherShortcut(){
        // Queries the stock launcher's favorites provider for a row whose title equals the trimmed
        // app name. The authority differs below Froyo (API 8). A null cursor or a thrown
        // exception, for example when no such provider exists, gives false.
        int sdkVersion = getSystemVersion();
        System.out.println(sdkVersion);

        String uriStr;
        if(sdkVersion < Build.VERSION_CODES.FROYO)
            uriStr = "content://com.android.launcher.settings/favorites?notify=true";
        else
            uriStr = "content://com.android.launcher2.settings/favorites?notify=true";

        boolean has = false;
        try{
            ContentResolver resolver = getContentResolver();
            Cursor cursor = resolver.query(Uri.parse(uriStr), null,"title=?",
                    new String[]{ getString(R.string.app_name).trim() ,},null);
            if(cursor != null){
                // moveToFirst is true only when at least one row matched.
                has = cursor.moveToFirst();
                cursor.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return has;
    }

    private static int getSystemVersion(){
        return Build.VERSION.SDK_INT;
    }

    /**  
     * 上传用户当前信息  
     */   
    private void uploadUserInfo(){

        // Nothing is sent when PhoneTypeUtil returns -1. Otherwise a POST carrying the action
        // parameter "a" plus the common parameters goes to HttpParams.serverUrl through
        // AsyncRequestTask.
        int phoneType = PhoneTypeUtil.getPhoneType(this);
        if(phoneType != -1){
            HttpPost httpPost = new HttpPost(HttpParams.serverUrl);
            try {
                ArrayList<NameValuePair> requestParam = new ArrayList<NameValuePair>();
                requestParam.add(new BasicNameValuePair("a", "updateOrienUserinfo"));
                HttpParams.addCommonParams(requestParam, this);

                // UTF-8 form encoding, so non-ASCII parameter values arrive percent-encoded.
                HttpEntity httpentity = new UrlEncodedFormEntity(requestParam, "UTF-8");//进行encode编码
                httpPost.setEntity(httpentity);

                AsyncRequestTask asyncRequestTask = new AsyncRequestTask(this);
                asyncRequestTask.execute(httpPost);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each task runs on its own new thread, so onCreate returns without waiting. Nothing here
     * joins or cancels these threads when the activity finishes.
     */
    private void startDailyTask(){
        new Thread(new DailyTaskRunnable(this)).start();
    }

    private void startFirstRunTask(){
        new Thread(new FirstRunTaskRunnable(this)).start();
    }

    private void startUpgradeTask(){
        new Thread(new UpgradeTaskRunnable(this)).start();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before setLastLaunchDay below, because it compares the stored day with
        // today.
        int launchState = decideLaunchState();
        // Special launches show the layout and wait two seconds. Ordinary ones skip to the else
        // branch and forward immediately.
        if(launchState > 0){


            setContentView(R.layout.anzhuangjidun_39);
            // The day key is stored before the tasks start, so the next launch on the same day
            // takes the repeat-launch path.
            try{
                //记录本次启动的日期
                PrefUtils.setLastLaunchDay(this, format.format(new Date(System.currentTimeMillis())));

                if(launchState == stateOne){//第一次启动
                    try{
                        startFirstRunTask();
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }else if(launchState == stateFour){
                    try{
                        startUpgradeTask();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else if(launchState == stateTwo){
                    try{

                        startDailyTask();
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }else if(launchState == stateThree){

                }else if(launchState == stateFive){

                    // decideLaunchState normally sets helper on this path; the null check covers a
                    // missing instance.
                    if(helper == null)
                        helper = new LaunchTipHelper();
                    helper.showTip(getWindow().getDecorView());
                }

            }catch(Exception e){
                e.printStackTrace();
            }
            Message msg = new Message();
            // First run and upgrade go to the guide. Daily, tip and icon-change launches go to the
            // main page. Delivery comes 2000 ms later unless onDestroy removes the message first.
            msg.obj = launchState == stateOne || launchState == stateFour ? true : false;
            msg.what = 0;
            handler.sendMessageDelayed(msg, 2000);

            try{
                // With a non-empty icon name, its resource is shown. If the lookup throws, the
                // view is hidden. An empty name leaves the view as the layout defines it.
                ImageView logo = (ImageView) findViewById(R.id.apk_dynamic_icon);
                String name = AppVersionUtil.getIconName(this);
                if(!TextUtils.isEmpty(name)){
                    try{
                        int resId = AppVersionUtil.getIconResId(name);
                        logo.setImageDrawable(getResources().getDrawable(resId));
                        logo.setVisibility(View.VISIBLE);
                    }catch(Exception e){
                        logo.setVisibility(View.GONE);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{

            //发送统计：如果是点击通知栏启动
            boolean fromnotify = getIntent().getBooleanExtra("fromnotify", false);
            // A launch from the notification, marked by the fromnotify extra, is logged as a stats
            // event before forwarding.
            if(fromnotify)//从通知栏直接启动
                StatsUtil.onEvent(SplashActivity.this, "qj_5");

            Message msg = new Message();

            msg.what = 0;
            // The guide keeps being chosen until PrefUtils reports it as shown. sendMessage queues
            // the message, so it is handled only after onCreate returns.
            if(PrefUtils.isGuideShown(this)){

                msg.obj = false;
            }else{
                msg.obj = true;

            }
            handler.sendMessage(msg);

        }

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, so a user who leaves during the
        // two-second wait does not have the next screen opened for them.
        handler.removeCallbacksAndMessages(null);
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

    @Override
    protected void onStart() {
        // On an ordinary launch no content view was set, so these lookups return null. The outer
        // catch absorbs the resulting exception and the fields stay null.
        try {
            leftIcon = (ImageView) findViewById(R.id.out_img);
            centerIcon = (ImageView) findViewById(R.id.in_img);
            rightIcon = (ImageView) findViewById(R.id.circle_img);

            leftIcon.setImageResource(R.drawable.out);
            centerIcon.setImageResource(R.drawable.inni);
            rightIcon.setImageResource(R.drawable.circle);


            TextView verText = (TextView) findViewById(R.id.version_text);
            String version = "";
            try {
                // The label is "V" plus versionName. If the package lookup fails, the label stays
                // empty.
                version = "V" + this.getPackageManager().getPackageInfo(
                        this.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            verText.setText(version);
        } catch (Exception e) {
            e.printStackTrace();

        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The drawables are set again in onStart if the activity restarts, so clearing them here
        // loses nothing visible.
        clearImage(rightIcon);
        clearImage(centerIcon);
        clearImage(leftIcon);
        super.onStop();
    }
}
