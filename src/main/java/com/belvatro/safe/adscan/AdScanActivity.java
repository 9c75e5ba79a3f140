/*
 * Runs an ad scan as a background task and shows it in two phases. While the task runs, a scanning
 * view shows an animation and a strip of app icons. Afterwards, a sorted list of apps with ad
 * components appears, split into dangerous and normal groups, with a bottom button whose effect
 * depends on actionMode. onCreate wires the views and shows the scanning phase. The first onResume
 * either loads stored results or adds and binds the AdBgTask; later resumes start a rescan after
 * an app detail page and hand queued uninstalls to a worker. Helper classes such as the handler,
 * listeners and threads reach the private state through the public static accessors.
 */
package com.belvatro.safe.adscan;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.bgtask.BgTaskManager;
import com.belvatro.coreservice.bgtask.IBgTask;
import com.belvatro.coreservice.bgtask.IBgTaskStateListener;
import com.belvatro.coreservice.safe.AdAppItem;
import com.belvatro.coreservice.safe.AdCenter;
import com.belvatro.safe.R;
import com.belvatro.safe.main.AntivirusEngineGuideActivity;
import com.belvatro.safe.main.SafeApplication;
import com.belvatro.safe.main.safecenter.remotebgtask.AdBgTask;
import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;
import com.belvatro.safe.view.ScanAnimationView2;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.ThreadPool;
import unnamed.IconCacheKeyBuilder;
import unnamed.AdScanHandler;
import unnamed.RefreshClickListener;
import unnamed.ActionButtonClickListener;
import unnamed.BackClickListener;
import unnamed.AdScanStateListener;
import unnamed.ResultLoadThread;
import unnamed.RescanThread;
import unnamed.PendingAppsTask;
import unnamed.AdAppComparator;
import unnamed.IconViewHolder;
import unnamed.ItemViewHolder;

public class AdScanActivity extends BaseNormalAdapterListActivity {
    private View scanPanel;
    private TextView statusText;
    private TextView summaryText;
    private View scanningView;
    private View resultContainer;
    private View scanProgressView;
    private ProgressBar progressBar;
    private ScanAnimationView2 scanAnimation;
    private Button actionButton;
    private View emptyView;
    private MyTitleView titleView;

    private LinearLayout iconContainer;
    private LinearLayout bottomBar;
    /**
     * Backing list for the adapter through getItems; onCreate replaces it with a fresh list.
     */
    private ArrayList<AdAppItem> adApps = new ArrayList<AdAppItem>();
    /**
     * Number of dangerous apps. createItemView expects these apps to fill the first dangerCount
     * positions of adApps.
     */
    private int dangerCount = 0;
    private int actionMode = 0; // 0=有风险软件 1=仅有普通广告软件 2=无广告软件
    private int totalCount = 0;

    /**
     * Set in onCreate and cleared by the first onResume, so only that call starts or loads the
     * scan.
     */
    private boolean needsRefresh = false;
    /**
     * openAppDetail sets this to 1. While it is 1, each later onResume starts a RescanThread.
     */
    private int pendingRescan = 0;
    private boolean resultMode = false; // 是否以扫描完毕的结果模式打开
    /**
     * Apps queued for uninstall by the bottom button; runRemovalTask passes them to
     * PendingAppsTask.
     */
    private ArrayList<AdAppItem> pendingApps;
    private ArrayList<AdAppItem> scannedApps;
    private AdBgTaskProxy bgTaskProxy;
    private Handler handler = new AdScanHandler(this);
    /**
     * Counts the dangerous apps that addAppIcon meets, including those whose icon is throttled out
     * of the strip.
     */
    private int dangerAdCount = 0;
    private IBgTaskStateListener taskStateListener = new AdScanStateListener(this);

    /**
     * Icon view most recently detached from the end of the strip; the next addAppIcon reuses it
     * instead of inflating a new one.
     */
    View recycledView = null;
    /**
     * Time of the last icon added while the strip held 30 or more children; used to throttle
     * further additions.
     */
    long lastAddTime = 0;

    // 以下静态方法供扫描回调类读写界面状态
    public static int setDangerCount(AdScanActivity activity, int count) {
        // Like the other setters here, returns the value just stored.
        activity.dangerCount = count;
        return count;
    }

    public static AdBgTaskProxy getBgTaskProxy(AdScanActivity activity) {
        return activity.bgTaskProxy;
    }

    public static ArrayList setPendingApps(AdScanActivity activity, ArrayList<AdAppItem> list) {
        activity.pendingApps = list;
        return list;
    }

    public static void doAddAppIcon(AdScanActivity activity, AppInfo app) {
        activity.addAppIcon(app);
    }

    public static void doUninstallPackage(AdScanActivity activity, String pkg) {
        activity.uninstallPackage(pkg);
    }

    public static void doShowScanning(AdScanActivity activity, boolean isfinis) {
        activity.showScanning(isfinis);
    }

    public static int setPendingRescan(AdScanActivity activity, int value) {
        activity.pendingRescan = value;
        return value;
    }

    public static ArrayList setScannedApps(AdScanActivity activity, ArrayList<AdAppItem> list) {
        activity.scannedApps = list;
        return list;
    }

    public static void doShowScanDone(AdScanActivity activity) {
        activity.showScanDone();
    }

    public static int setTotalCount(AdScanActivity activity, int count) {
        activity.totalCount = count;
        return count;
    }

    public static ArrayList getAdApps(AdScanActivity activity) {
        return activity.adApps;
    }

    public static void doRefreshSummary(AdScanActivity activity) {
        activity.refreshSummary();
    }

    public static ArrayList getScannedApps(AdScanActivity activity) {
        return activity.scannedApps;
    }

    public static int getDangerAdCount(AdScanActivity activity) {
        return activity.dangerAdCount;
    }

    public static ProgressBar getProgressBar(AdScanActivity activity) {
        return activity.progressBar;
    }

    public static View getScanProgressView(AdScanActivity activity) {
        return activity.scanProgressView;
    }

    public static int getTotalCount(AdScanActivity activity) {
        return activity.totalCount;
    }

    public static int getDangerCount(AdScanActivity activity) {
        return activity.dangerCount;
    }

    public static TextView getSummaryText(AdScanActivity activity) {
        return activity.summaryText;
    }

    public static TextView getStatusText(AdScanActivity activity) {
        return activity.statusText;
    }

    public static ScanAnimationView2 getScanAnimation(AdScanActivity activity) {
        return activity.scanAnimation;
    }

    public static void doOpenAntivirusGuide(AdScanActivity activity) {
        activity.openAntivirusGuide();
    }

    public static int getActionMode(AdScanActivity activity) {
        return activity.actionMode;
    }

    public static ArrayList getPendingApps(AdScanActivity activity) {
        return activity.pendingApps;
    }

    public static Handler getHandler(AdScanActivity activity) {
        return activity.handler;
    }

    // 返回自增前的值
    public static int incrementDangerCount(AdScanActivity activity) {
        return activity.dangerCount++;
    }

    // 返回自减前的值
    public static int decrementDangerCount(AdScanActivity activity) {
        return activity.dangerCount--;
    }

    /** Scans again: a new ad scan task starts and the screen follows it. */
    public static void doRescan(AdScanActivity activity) {
        // Unbinding first removes the listener from the old task, so its callbacks no longer reach
        // this screen.
        activity.unbindBgTask();
        // The task is keyed by the AdBgTask class name, the same tag that onCreate and onResume
        // use.
        activity.bindBgTask(BgTaskManager.getInstance(activity).addRemoteTask(AdBgTask.class.getName(), null));
    }

    /** The bottom button, by actionMode: uninstall the apps with dangerous ads, scan again, or close. */
    public static void doAction(AdScanActivity activity) {
        if (activity.actionMode == 0) {
            ArrayList<AdAppItem> danger = new ArrayList<AdAppItem>();
            for (AdAppItem item : activity.adApps) {
                if (item.isDangerAd()) {
                    danger.add(item);
                }
            }
            // The danger list is stored as pendingApps before the uninstall screens open, so
            // runRemovalTask sees it on the next onResume.
            activity.pendingApps = danger;
            for (AdAppItem item : danger) {
                // Each call starts a separate system uninstall activity, so several confirmations
                // can stack up.
                activity.uninstallPackage(item.getPname());
            }
        } else if (activity.actionMode == 1) {
            doRescan(activity);
        } else {
            activity.finish();
        }
    }

    private View inflateLayout(int id) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(id, null, false);
    }

    /**
     * Adds one scanned app at the top of the icon strip. Apps unknown to AdCenter are skipped.
     * Dangerous apps are counted before the throttle, so the count stays complete even when the
     * icon is dropped.
     */
    private void addAppIcon(AppInfo app) {
        if (app == null) {
            return;
        }
        final AdAppItem adapp = AdCenter.getInstance(this).getAdApp(app.pname);
        if (adapp != null) {
            if (adapp.isDangerAd()) {
                dangerAdCount++;
            }
        } else {
            return;
        }
        // Once the strip holds 30 or more icons, an icon arriving within 100 ms of the last timed
        // one is dropped. lastAddTime only moves forward in this full state.
        if (iconContainer.getChildCount() >= 30) {
            if (System.currentTimeMillis() - lastAddTime < 100) {
                return;
            }
            lastAddTime = System.currentTimeMillis();
        }
        View view = null;
        IconViewHolder holder = null;
        // A recycled view is reused together with its holder; otherwise a new view is inflated and
        // gets a new holder.
        if (recycledView != null) {
            view = recycledView;
            holder = (IconViewHolder) view.getTag();
        } else {
            view = inflateLayout(R.layout.ad_icon_item);
            holder = new IconViewHolder(null);
            holder.iconView = (ImageView) view.findViewById(R.id.ad_icon_item_icon);
            holder.nameText = (TextView) view.findViewById(R.id.ad_icon_item_tvAdname);
            view.setTag(holder);
        }

        String key = IconCacheKeyBuilder.build(AdScanActivity.class.getSimpleName(),
                3, app.sourcePath);
        imageFetcher.loadImage(key, holder.iconView);
        holder.nameText.setText(app.loadLabel(null));

        if (iconContainer != null) {
            // Caps the strip at 31 children. When more than 30 exist before the add, the oldest
            // one, at the end, is detached and kept as recycledView. Example: with 31 children the
            // last is removed and the new view is inserted at index 0, leaving 31.
            int count = iconContainer.getChildCount();
            if (count > 30) {
                recycledView = iconContainer.getChildAt(count - 1);
                iconContainer.removeViewAt(count - 1);
            }
            iconContainer.addView(view, 0);
        }
    }

    public void bindBgTask(IBgTask task) {
        // Wraps the task in a new proxy held in bgTaskProxy; doRescan unbinds the old proxy before
        // calling this.
        bgTaskProxy = new AdBgTaskProxy(task);
        // A running task gets the listener and supplies the total. A finished task only causes
        // message 0 to be posted to the handler.
        if (!bgTaskProxy.isFinished()) {
            bgTaskProxy.addStateListener(taskStateListener);
            totalCount = bgTaskProxy.getTotal();

            // Progress already made is posted to the handler as message 5, with the value boxed as
            // an Integer; nothing is posted when progress is 0.
            if (bgTaskProxy.getProgress() > 0) {
                Message.obtain(handler, 5, Integer.valueOf(bgTaskProxy.getProgress())).sendToTarget();
            }
            showScanning(false);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    public void unbindBgTask() {
        // Does nothing when no task is bound. Clearing the proxy makes a second call a no-op.
        if (bgTaskProxy != null) {
            bgTaskProxy.removeStateListener(taskStateListener);
            bgTaskProxy = null;
        }
    }

    private void uninstallPackage(String pkg) {
        try {
            // ACTION_DELETE with a package: URI opens the system uninstall confirmation for that
            // package. Failures are only logged, so the screen stays as it is.
            Uri packageURI = Uri.fromParts("package", pkg, null);
            Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showScanning(boolean isfinis) {
        emptyView.setVisibility(View.GONE);
        scanningView.setVisibility(View.VISIBLE);
        resultContainer.setVisibility(View.GONE);

        // Both paths hide the progress bar; false also shows the progress layout. After that, the
        // texts are reset and the animation starts.
        if (isfinis) { // 默认状态
            progressBar.setVisibility(View.GONE);
        } else { // 进行过程中
            scanProgressView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        scanPanel.setVisibility(View.VISIBLE); // 滚动图标区域
        bottomBar.setVisibility(View.GONE);
        statusText.setText("正在等待扫描");
        summaryText.setText("");
        scanAnimation.startScan();
    }

    private void showScanDone() {
        // Reverses showScanning: hides the scanning view and the icon strip, shows the result area
        // and button bar, and stops the animation.
        scanningView.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        scanAnimation.stopScan();
        scanPanel.setVisibility(View.GONE); // 滚动图标区域
        statusText.setText("扫描完毕");
    }

    private void openAntivirusGuide() {
        Intent intent = new Intent(this, AntivirusEngineGuideActivity.class);
        startActivity(intent);
    }

    private void runRemovalTask() {
        // Returns early when no apps are queued. Otherwise the work runs on the shared thread pool
        // rather than on the UI thread.
        if (pendingApps == null || pendingApps.size() == 0) {
            return;
        }

        ThreadPool.getExecutor().execute(new PendingAppsTask(this));
    }

    private void refreshSummary() {
        // With no dangerous apps, the summary shows the ad app count, or the empty text when there
        // are none. Otherwise it shows the dangerous count.
        if (dangerCount <= 0) {
            if (adApps.size() > 0) {
                summaryText.setText(getString(R.string.tf_b,
                        Integer.valueOf(adApps.size())));
            } else {
                summaryText.setText(R.string.tf_f);
            }
            scanAnimation.setBaseImageResource(R.drawable.scan_bg_had_shield);
        } else {
            summaryText.setText("含风险广告插件的软件" + dangerCount + "款");
        }
        // An empty result shows the empty hint in place of the button bar.
        if (adApps.size() <= 0) {
            TextView tvf = (TextView) emptyView.findViewById(R.id.emptyItem);
            tvf.setText(R.string.tf_f);
            emptyView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        // actionMode comes from the same counts. Example: 5 ad apps with 2 dangerous give mode 0
        // and the button 卸载风险软件(2). 5 apps with none dangerous give mode 1, a rescan. No apps give
        // mode 2, and doAction then closes the screen.
        if (dangerCount > 0) {
            actionMode = 0;
            actionButton.setText("卸载风险软件(" + dangerCount + ")");
            scanAnimation.setBaseImageResource(R.drawable.scan_bg_had_danger);
        } else if (adApps.size() > 0) {
            actionMode = 1;
            actionButton.setText("重新扫描");
        } else {
            actionMode = 2;
            scanAnimation
                    .setBaseImageResource(R.drawable.scan_bg_had_shield);
            actionButton.setText(R.string.tb);
        }
        // Sorting happens before the refresh, so row positions match the group headers that
        // createItemView computes.
        sortAdApps();
        getNormalAdapter().refresh();
    }

    private void sortAdApps() {
        // A Chinese-locale Collator goes to the comparator for ordering text.
        Collator collator = Collator.getInstance(Locale.CHINA);
        AdAppComparator adComp = new AdAppComparator(this,
                collator);
        Collections.sort(adApps, adComp);
    }

    /**
     * Builds or rebinds one list row through a view holder. A position past the end of adApps
     * leaves the row unbound.
     */
    protected View createItemView(AdAppItem app, View convertView, int position) {
        View item_view = null;
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            item_view = getLayoutInflater().inflate(
                    R.layout.ad_scan_list_item, null);
            holder.iconView = (ImageView) item_view.findViewById(R.id.ad_icon_item_icon);
            holder.titleText = (TextView) item_view.findViewById(R.id.ad_icon_item_tvAdname);
            holder.adInfoText = (TextView) item_view.findViewById(R.id.ad_icon_item_tvrisktype);
            holder.groupLabel = (TextView) item_view.findViewById(R.id.ad_icon_item_dangerousradio);
            item_view.setTag(holder);
        } else {
            item_view = convertView;
            holder = (ItemViewHolder) item_view.getTag();
        }
        if (position < adApps.size()) {
            String title = adApps.get(position).getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.titleText.setText(title);
            }
            holder.iconView.setImageDrawable(adApps.get(position).getIcon(this));
            // Mixed case, for example 5 apps with dangerCount 2: position 0 gets the dangerous
            // header with 2, position 2 gets the normal header with 3, and all other rows hide the
            // header.
            if (dangerCount > 0 && adApps.size() - dangerCount > 0) {
                if (position == 0) {
                    holder.groupLabel.setVisibility(View.VISIBLE);
                    holder.groupLabel.setText(getResources()
                            .getString(R.string.ad_dangerous_count)
                            .replace("X", dangerCount + ""));
                } else if (position == dangerCount) {
                    holder.groupLabel.setVisibility(View.VISIBLE);
                    holder.groupLabel.setText(getResources()
                            .getString(R.string.ad_safety_count)
                            .replace("X", (adApps.size() - dangerCount) + ""));
                } else
                    holder.groupLabel.setVisibility(View.GONE);
            }
            // When every app is dangerous, only position 0 shows a header.
            if (dangerCount == adApps.size()) {
                if (position == 0) {
                    holder.groupLabel.setVisibility(View.VISIBLE);
                    holder.groupLabel.setText(getResources()
                            .getString(R.string.ad_dangerous_count)
                            .replace("X", dangerCount + ""));
                } else {
                    holder.groupLabel.setVisibility(View.GONE);
                }
            }
            // When no app is dangerous, position 0 shows the normal header with the full count.
            if (dangerCount == 0 && adApps.size() > 0) {
                if (position == 0) {
                    holder.groupLabel.setVisibility(View.VISIBLE);
                    holder.groupLabel.setText(getResources()
                            .getString(R.string.ad_safety_count)
                            .replace("X", adApps.size() + ""));
                } else {
                    holder.groupLabel.setVisibility(View.GONE);
                }
            }
            // Both branches set the same ad plugin count text. Only the color differs: the red
            // color resource for dangerous apps, grey for the rest.
            if (adApps.get(position).isDangerAd()) {
                holder.adInfoText.setText(getResources()
                        .getString(R.string.ad_plugin_count).replace("X",
                                adApps.get(position).getAdSize() + ""));
                holder.adInfoText.setTextColor(getResources().getColor(R.color.r));
            } else {
                holder.adInfoText.setText(getResources()
                        .getString(R.string.ad_plugin_count).replace("X",
                                adApps.get(position).getAdSize() + ""));
                holder.adInfoText.setTextColor(Color.parseColor("#808080"));
            }
        }
        return item_view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_scan_activity;
    }

    @Override
    protected View findListView() {
        return findViewById(R.id.ad_viewflipper);
    }

    @Override
    protected View getItemView(Object item, View convertView, int position) {
        return createItemView((AdAppItem) item, convertView, position);
    }

    @Override
    protected List getItems() {
        return adApps;
    }

    protected void openAppDetail(AdAppItem item, int position, View view) {
        // Reads the app from adApps by position, not from the passed item, and writes a source
        // entry into the shared SafeApplication.extraParams map.
        Intent intent = new Intent(
                AdScanActivity.this, SoftwareInfoActivity.class);
        intent.putExtra("pname", adApps
                .get(position).getPname());
        intent.putExtra("going", "advertise");
        intent.putExtra("name", adApps
                .get(position).getTitle());
        SafeApplication.extraParams.put("sourse", "5");
        startActivity(intent);

        // Makes the next onResume start a rescan after the detail page closes.
        pendingRescan = 1;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onItemClick(Object data, int position, View view) {
        openAppDetail((AdAppItem) data, position, view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageFetcher(AdScanActivity.class.getSimpleName(),
                R.drawable.angjia_icon);

        resultMode = getIntent().getBooleanExtra("result_mode", false);
        // A result-mode launch is dropped when a task with the AdBgTask tag already exists, so the
        // screen follows that task instead of loading results.
        if (resultMode) {
            IBgTask task = BgTaskManager.getInstance(this).getRemoteTask(
                    AdBgTask.class.getName());
            if (task != null) {
                resultMode = false;
            }
        }

        // Lets the first onResume start the scan work.
        needsRefresh = true;
        scanPanel = findViewById(R.id.fileItem);
        iconContainer = (LinearLayout) scanPanel
                .findViewById(R.id.file_item_appContainer);
        statusText = (TextView) findViewById(R.id.file_status);
        summaryText = (TextView) findViewById(R.id.file_Summary);
        scanProgressView = findViewById(R.id.uninitprogressLayout);
        progressBar = (ProgressBar) findViewById(R.id.mainProgressBar);
        resultContainer = findViewById(R.id.resultContainer);
        scanAnimation = (ScanAnimationView2) findViewById(R.id.scanAnimation);
        scanAnimation.setBaseImageResource(R.drawable.scan_bg_had_shield);
        scanAnimation.setScanImageResource(R.drawable.loading_red_outside);
        scanningView = findViewById(R.id.scanningLayout);
        actionButton = (Button) resultContainer.findViewById(R.id.resultBtn);
        emptyView = findViewById(R.id.ad_esultHint);
        bottomBar = (LinearLayout) findViewById(R.id.linearLayoutButon);
        titleView = (MyTitleView) findViewById(R.id.direct_titleview_bar);

        titleView.setTitleResource(R.string.text_direct_notice);
        titleView.addDefaultActionIcon(1,
                R.drawable.titlebar_btn_refresh,
                new RefreshClickListener(
                        this));

        // Replaces the list created by the field initializer before any scan data arrives.
        adApps = new ArrayList<AdAppItem>();

        actionButton.setOnClickListener(new ActionButtonClickListener(this));

        titleView.setBackClickListener(new BackClickListener(this));

        // In result mode the scanning layout appears without the progress layout.
        showScanning(resultMode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Unbinds before finishing, so the task listener is removed at once rather than only
            // in onDestroy.
            unbindBgTask();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the base class tears down, and recycleResources runs
        // last.
        unbindBgTask();
        super.onDestroy();
        recycleResources();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            // On the first resume only, result mode loads stored results on a thread. Otherwise
            // the AdBgTask is added by tag and bound.
            if (resultMode) {
                // 以已扫描完毕的状态开始
                new ResultLoadThread(this).start();
            } else {
                IBgTask task = BgTaskManager.getInstance(this)
                        .addRemoteTask(AdBgTask.class.getName(), null);
                bindBgTask(task);
            }
        } else {
            // On later resumes, a pending rescan starts RescanThread; pendingRescan is not cleared
            // here. runRemovalTask runs in either case.
            if (pendingRescan == 1) {
                new RescanThread(this).start();
            }
            runRemovalTask();
        }
    }
}
