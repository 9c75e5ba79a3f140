/*
 * Lists apps that can start on their own, keeps a per-app on/off choice and applies those choices
 * in a batch, then reports the disabled packages to a server. onCreate builds the views, loads the
 * stored white list and starts a background scan unless a batch is already running. reloadApps
 * fills loadedApps, counts and sorts it, then signals the handler. Choices made through toggleApp
 * go into the static appStates map, which runBatch compares with lastStates so that only changed
 * entries are applied. The disabled names are posted by sendDisabledList, which keeps unsent names
 * in a file and retries them with the next upload.
 */
package com.belvatro.safe.optimize.autostart;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ctrojan.CheckTrojan;
import com.belvatro.safe.main.SafeApplication;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AppInfo2;
import unnamed.AppListAdapter;
import unnamed.AppNameComparator;
import unnamed.AppPrefs;
import unnamed.AppScanThread;
import unnamed.AutoStartHandler;
import unnamed.AutoStartManager;
import unnamed.BackClickListener2;
import unnamed.BgLibScanner;
import unnamed.ByteConverter;
import unnamed.AgjHttpClient;
import unnamed.DisabledListUploadThread;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.PayloadEncryptor;
import unnamed.StateSaveThread;
import unnamed.ToastUtil;
import unnamed.WhiteListLoadThread;

public class AutoStartActivity extends AbstractActivity implements AdapterView.OnItemClickListener {

    private MyTitleView titleView;
    private Handler handler;
    private ListView listView;
    private View loadingView;
    private View resultView;
    private View bottomView;
    public LayoutInflater inflater;
    private LoadingDialog loadingDialog;

    private PackageManager packageManager;
    /**
     * Package names treated as disabled. loadWhiteList fills it from AppPrefs, and runBatch writes
     * it back whenever an add or remove actually changes the set.
     */
    private HashSet whiteList;

    private ArrayList startupApps = new ArrayList();
    /**
     * Static, so choices outlive this activity instance. It maps a package name to a Boolean,
     * where true means auto start should be on. A ConcurrentHashMap lets toggles happen while
     * runBatch iterates it.
     */
    private static ConcurrentHashMap appStates = new ConcurrentHashMap();
    /**
     * The state runBatch last applied for each package. An entry equal to the one in appStates
     * lets the next batch skip that package.
     */
    private static ConcurrentHashMap lastStates = new ConcurrentHashMap();

    private ArrayList loadedApps = new ArrayList();
    private AppListAdapter adapter;
    private View emptyTipView;
    private boolean loading = false;
    private boolean noResults = false;

    private int changedCount = 0;//记录状态为开启的app数量
    /**
     * Set for the whole of runBatch. onCreate and onPause check it so they neither scan nor save
     * while a batch is applying changes.
     */
    private static boolean batchRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_start);

        initViews();

        handler = new AutoStartHandler(this);
        inflater = LayoutInflater.from(AutoStartActivity.this);

        loadWhiteList();

        packageManager = getPackageManager();
        setupTitle();

        // While a batch is running, no scan is started and noResults is set, which hides the empty
        // tip in updateEmptyTip.
        if (batchRunning) {
            noResults = true;
        } else {
            new AppScanThread(AutoStartActivity.this).start();
        }

    }

    private void setupTitle() {
        initImageFetcher(AutoStartActivity.class.getSimpleName(), R.drawable.optimize_camera);
    }

    private void loadWhiteList() {
        // The loading flag blocks a second load. It stays true until something calls setLoading.
        if (!loading) {
            whiteList = AppPrefs.loadWhiteList(this);
            loading = true;
            new WhiteListLoadThread(this).start();
        }
    }

    private void initViews() {
        titleView = (MyTitleView) this.findViewById(R.id.auto_start_title);
        titleView.setTitle(R.string.monitoring_auto_start);
        titleView.setBackClickListener(new BackClickListener2(this));

        listView = (ListView) findViewById(R.id.auto_start_list_view);
        loadingView = findViewById(R.id.autoLoadingView);
        resultView = findViewById(R.id.auto_start_result_view);
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);

        bottomView = findViewById(R.id.bottom);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getResources().getString(R.string.key_broadcast_removal_running));
        adapter = new AppListAdapter(this, null);
        listView.setAdapter(adapter);

        TextView emptyTipText = (TextView) findViewById(R.id.result_empty_tip_text);
        emptyTipText.setText("未发现自启动软件");
        emptyTipView = findViewById(R.id.result_empty_view);
    }

    @Override
    public void onPause() {
        super.onPause();
        imageFetcher.setPauseWork(false);
        imageFetcher.setExitTasksEarly(true);
        imageFetcher.flushCache();
        // 保存应用状态
        if (noResults && !appStates.isEmpty() && !startupApps.isEmpty() && !batchRunning) {
            new StateSaveThread(this).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        imageFetcher.setExitTasksEarly(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleResources();
    }

    private void sortApps(ArrayList apps) {
        // Sorts in place by name using a Chinese-locale Collator, so names follow that locale's
        // collation rules rather than raw char order.
        Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(apps, new AppNameComparator(this, collator));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    /**
     * Flips the stored choice for one app and keeps changedCount in step. For example, a stored
     * true becomes false and the count drops by one. With no stored choice yet, the result of
     * shouldDisable is stored as it is, and the count rises by one if that result is true and
     * falls by one otherwise. The adapter is then told to redraw.
     */
    private void handleAppClick(AppInfo2 info) {
        if (info != null) {
            Logger.debug("wtf", "handleClickedApp " + info.packageName);
            if (appStates.containsKey(info.packageName)) {
                boolean state = ((Boolean) appStates.get(info.packageName)).booleanValue();
                appStates.put(info.packageName, !state);
                if (state) {
                    changedCount--;
                } else {
                    changedCount++;
                }
            } else {
                boolean disabled = shouldDisable(info);
                appStates.put(info.packageName, disabled);

                if (disabled) {
                    changedCount++;
                } else {
                    changedCount--;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    // 在名单中或当前未开启自启动的app视为已禁用
    private boolean shouldDisable(AppInfo2 info) {
        return whiteList.contains(info.packageName) || !info.isAutoStartEnabled();
    }

    /**
     * Adds to changedCount without resetting it first. It adds one for each loaded app that has a
     * stored true choice or, lacking a stored choice, is neither white-listed nor currently
     * disabled.
     */
    private void countChanged() {
        for (AppInfo2 info : (ArrayList<AppInfo2>) loadedApps) {
            if (hasAppState(info.packageName)) {
                if (isAppChecked(info.packageName)) {
                    changedCount++;
                }
            } else {
                if (!shouldDisable(info)) {
                    changedCount++;
                }
            }
        }
    }

    /**
     * Replaces loadedApps with a fresh AutoStartManager load, counts and sorts it, and then sends
     * message 1 so the handler can update the views.
     */
    private void reloadApps() {
        if (!loadedApps.isEmpty()) {
            loadedApps.clear();
        }
        loadedApps.addAll(AutoStartManager.loadApps(this));
        countChanged();

        sortApps(loadedApps);
        handler.sendEmptyMessage(1);
    }

    /**
     * 上传要禁用的应用列表
     */
    public static void uploadDisabled(final String content) {
        sendDisabledList(content);
    }

    /**
     * Merges any pending names from auto_start_disable.dat and posts them, using the file as a
     * retry queue. On HTTP 200 the file is deleted. On any other code, an exception, or no
     * network, the merged content is written back.
     */
    private static void sendDisabledList(String content) {
        boolean commitSucceeded = true;
        Logger.verbose("wtf", "******upLoadService content" + content);
        try {
            if (ToastUtil.fileExists("auto_start_disable.dat")) {
                String pending = ToastUtil.readFile("auto_start_disable.dat");
                // Saved names are merged only if the file ends with ';'. For example, content 'a;'
                // and file 'b;' give 'a;b;'.
                if (pending.endsWith(";")) {
                    content = content + pending;
                }
                Logger.verbose("wtf", "PackageActionsReceiver upLoadService temp==" + pending);
            }

            // When there is nothing to send, it returns before the file is touched.
            if (TextUtils.isEmpty(content)) {
                return;
            }

            if (!ToastUtil.isNetworkAvailable(SafeApplication.getInstance().getApplicationContext())) {
                ToastUtil.writeFile("auto_start_disable.dat", 0, content);
                return;
            }

            String src = content.replaceAll("&", " ");
            boolean compressed = false;

            // If encoding fails, the plain text is sent and xzip carries 0, so the flag always
            // tells which form apks holds.
            try {
                src = PayloadEncryptor.encode(ByteConverter.toBytes(src), 3);
                compressed = true;
            } catch (Exception e) {
                e.printStackTrace();
                compressed = false;
            }

            // The same millisecond timestamp goes into ut and into the signature string, so both
            // must come from this one value.
            String ut = System.currentTimeMillis() + "";

            ArrayList nvps = new ArrayList();
            nvps.add(new BasicNameValuePair("a", "programusrecord"));

            nvps.add(new BasicNameValuePair("apks", src));
            nvps.add(new BasicNameValuePair("xzip", compressed ? "1" : "0"));
            nvps.add(new BasicNameValuePair("ut", ut));
            nvps.add(new BasicNameValuePair("us", buildSignature(ut)));
            nvps.add(new BasicNameValuePair("disa", "1"));

            BgLibScanner.appendCommonParams(nvps, SafeApplication.getInstance().getApplicationContext());

            HttpPost httpost = new HttpPost(BgLibScanner.postUrl);
            httpost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

            // Only the status code is read. A failure to connect throws and is handled as a failed
            // commit.
            int code = new AgjHttpClient(SafeApplication.getInstance().getApplicationContext()).execute(httpost)
                    .getStatusLine().getStatusCode();
            Logger.info("wtf", "code = " + code + " content==" + content);
            commitSucceeded = code != 200 ? false : true;

        } catch (Exception e) {
            e.printStackTrace();
            commitSucceeded = false;
        }

        if (!commitSucceeded) {
            ToastUtil.writeFile("auto_start_disable.dat", 0, content);
        } else {
            ToastUtil.deleteFile("auto_start_disable.dat");
        }
    }

    /**
     * Builds 'a=programusrecord&ts=<ut>&ver=1' and passes it to CheckTrojan.getMyParam. Any
     * Throwable is printed and null is returned.
     */
    private static String buildSignature(String ut) {
        String pref = "a=" + "programusrecord" + "&ts=" + ut + "&ver=1";

        String sig = null;
        try {
            sig = CheckTrojan.getMyParam(pref);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return sig;
    }

    /**
     * 保存一下禁用列表
     */
    private static void saveWhiteList(HashSet whiteList, Context context) {
        AppPrefs.saveWhiteList(whiteList, context);
    }

    /**
     * Applies each changed choice in appStates and is synchronized on the class, so two batches
     * never interleave. For each package whose state differs from lastStates, it either turns auto
     * start on and removes the name from the white list, or turns it off, adds the name and
     * appends 'name;' to the upload list. The white list is saved only when the set really
     * changed. Packages missing from loaded are only recorded. The collected names are uploaded on
     * a new thread.
     */
    private static synchronized void runBatch(Context context, ArrayList loaded, HashSet whiteList) {
        Logger.debug("wtf", "batOperationApp");
        batchRunning = true;

        final Context applicationContext = context.getApplicationContext();
        StringBuffer disabledList = new StringBuffer();

        Iterator itr = appStates.keySet().iterator();
        while (itr.hasNext()) {
            String packageName = (String) itr.next();

            if (lastStates.containsKey(packageName) && lastStates.get(packageName) == appStates.get(packageName)) {
                // 状态没有变过，不要做修改
                continue;
            }

            AppInfo2 info = findAppInfo(packageName, loaded);
            if (info == null) {
                // 列表中没有此app，仅记录状态
                lastStates.put(packageName, appStates.get(packageName));
                continue;
            }

            boolean originStatus = (Boolean) appStates.get(packageName);
            if (originStatus) {
                AutoStartManager.setAutoStart(info, applicationContext, true);
                if (whiteList.remove(info.packageName)) {
                    saveWhiteList(whiteList, applicationContext);
                }
            } else {
                AutoStartManager.setAutoStart(info, applicationContext, false);
                if (whiteList.add(info.packageName)) {
                    saveWhiteList(whiteList, applicationContext);
                }
                disabledList.append(packageName).append(";");
            }

            // 操作期间状态没有再被修改时才记录
            boolean afterOperation = (Boolean) appStates.get(packageName);
            // For example, a package that is true at the start but toggled to false during
            // setAutoStart is not recorded. The next batch then still sees it as changed and
            // applies false.
            if (originStatus == afterOperation) {
                lastStates.put(packageName, originStatus);
            }
        }
        batchRunning = false;

        String content = disabledList.toString();
        new DisabledListUploadThread(content).start();
    }

    /**
     * Linear search by package name that returns the first match, or null when none matches.
     */
    private static AppInfo2 findAppInfo(String packageName, ArrayList appList) {
        Iterator itr = appList.iterator();
        while (itr.hasNext()) {
            AppInfo2 info = (AppInfo2) itr.next();
            if (packageName.equals(info.packageName)) {
                return info;
            }
        }
        return null;
    }

    private void updateEmptyTip() {
        // Shows the empty tip only when noResults is false, then redraws the list.
        if (noResults) {
            emptyTipView.setVisibility(View.GONE);
        } else {
            emptyTipView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The static accessors below let code outside this class read and write private fields and
     * call private methods. Most take the activity as their first argument.
     */
    public static boolean getNoResults(AutoStartActivity activity) {
        return activity.noResults;
    }

    public static ArrayList getStartupApps(AutoStartActivity activity) {
        return activity.startupApps;
    }

    public static boolean setNoResults(AutoStartActivity activity, boolean noResults) {
        activity.noResults = noResults;
        return activity.noResults;
    }

    public static ArrayList getLoadedApps(AutoStartActivity activity) {
        return activity.loadedApps;
    }

    public static View getLoadingView(AutoStartActivity activity) {
        return activity.loadingView;
    }

    public static View getResultView(AutoStartActivity activity) {
        return activity.resultView;
    }

    public static View getBottomView(AutoStartActivity activity) {
        return activity.bottomView;
    }

    public static AppListAdapter getAdapter(AutoStartActivity activity) {
        return activity.adapter;
    }

    public static ListView getListView(AutoStartActivity activity) {
        return activity.listView;
    }

    /**
     * Returns the value just assigned. Resetting it to false lets loadWhiteList run again.
     */
    public static boolean setLoading(AutoStartActivity activity, boolean loading) {
        return activity.loading = loading;
    }

    public static HashSet getWhiteList(AutoStartActivity activity) {
        return activity.whiteList;
    }

    public static Handler getHandler(AutoStartActivity activity) {
        return activity.handler;
    }

    public static void triggerReload(AutoStartActivity activity) {
        activity.reloadApps();
    }

    public static boolean hasAppState(String packageName) {
        return appStates.containsKey(packageName);
    }

    /**
     * Unboxes the stored Boolean, so it throws NullPointerException for a package with no entry.
     * Check hasAppState first, as countChanged does.
     */
    public static boolean isAppChecked(String packageName) {
        return (Boolean) appStates.get(packageName);
    }

    public static boolean isAppDisabled(AutoStartActivity activity, AppInfo2 info) {
        return activity.shouldDisable(info);
    }

    public static void refreshEmptyTip(AutoStartActivity activity) {
        activity.updateEmptyTip();
    }

    /**
     * Returns the live shared map, not a copy, so writes through it change what runBatch will
     * apply.
     */
    public static ConcurrentHashMap getAppStates() {
        return appStates;
    }

    public static void toggleApp(AutoStartActivity activity, AppInfo2 info) {
        activity.handleAppClick(info);
    }

    public static void applyBatch(Context context, ArrayList loaded, HashSet whiteList) {
        runBatch(context, loaded, whiteList);
    }

}
