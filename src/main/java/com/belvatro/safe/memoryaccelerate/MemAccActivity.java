/*
 * Shows the apps whose memory can be freed, lets the user check or uncheck each one, and stops the
 * processes of the checked apps. onCreate may first hand off to the force-scan screen or to a
 * blank page, depending on intent extras and whether the accessibility service is on. It then
 * creates the scan task and posts message 5 to MemAccHandler. The handler, click listeners and
 * worker threads drive the screen through the static accessors below: they add items to the shared
 * list, adjust the running size total, and move scanState through SCANNING, SCANNED, CLEANNING and
 * CLEANED. Each state change requests a button refresh on the handler, and the CLEANED state ends
 * in the result view with its arrow animation.
 */
package com.belvatro.safe.memoryaccelerate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.imagecache.RecyclingImageView;
import com.belvatro.safe.memoryaccelerate.force_new.MFScanActivity;
import com.belvatro.safe.memoryaccelerate.set.MemBlankActivity;
import com.belvatro.safe.optimize.LiLoading;
import com.belvatro.safe.optimize.SystemOptimizeSanStatusView;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;
import com.belvatro.sdks.accessibility.AccessibiltyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.IconCacheKeyBuilder;
import unnamed.WhiteItem;
import unnamed.MemAccHandler;
import unnamed.ArrowAnimationListener;
import unnamed.BackClickListener;
import unnamed.SettingClickListener;
import unnamed.TipClickListener;
import unnamed.OptimizeClickListener;
import unnamed.IgnoreClickListener;
import unnamed.CleanClickListener;
import unnamed.ItemClickListener;
import unnamed.PostScanRunnable;
import unnamed.ScanTask;
import unnamed.ScanState;
import unnamed.OptimizeThread;
import unnamed.CleanThread;
import unnamed.WhiteListManager;
import unnamed.MemoryItemHolder;
import unnamed.WhiteListDb;
import unnamed.ListHelper;
import unnamed.ToastUtil;
import unnamed.AppState;
import unnamed.ProcessKiller;
import unnamed.Logger;
import unnamed.AppPrefs;
import unnamed.AppFilter;
import unnamed.StatisticsReporter;
import unnamed.AnalyticsAgent;

public class MemAccActivity extends BaseNormalAdapterListActivity {
    /**
     * Stops the processes named in killSelected.
     */
    private ProcessKiller processKiller;
    private AppFilter settings;
    private WhiteListDb memoryManager;
    /**
     * Backs the list adapter through getItems. insertSorted writes it under the activity's lock,
     * and getItemView, sumCheckedSize and killSelected read it.
     */
    private ArrayList < MemoryItem > items = new ArrayList < MemoryItem > ();
    public HashMap cache = new HashMap<>();
    private TextView sizeUnitText;
    private TextView sizeValueText;
    private LinearLayout progressLayout;
    private RelativeLayout waitingLayout;
    private LinearLayout resultContainer;
    private LinearLayout cleanedLayout;
    private View liLoading;
    private SystemOptimizeSanStatusView statusView;
    private LinearLayout ignoreLayout;
    private Button optimizeButton;
    /**
     * Running total of the freeable size. It is changed by addTotalSize, subtractTotalSize and
     * sumCheckedSize, and a value of zero switches the button and summary to the plain label.
     */
    private long totalOptimizeSize;
    private View sizeLayout;
    /**
     * Keeps startCleaningTask from starting a second CleanThread and makes rows unclickable in
     * getItemView. Only setCleaning clears it.
     */
    private boolean isCleaning = false;
    public ScanTask scanTask;
    private float screenHeight;
    private MyTitleView titleView;
    private LinearLayout tipLayout;
    private TextView tipText;
    private LinearLayout cleanLayout;
    private MemAccTopScoreView topScoreView;
    private Context appContext;
    private ImageView arrowImage;
    /**
     * Set in onDestroy. Worker threads read it through isActivityDestroyed.
     */
    private boolean isDestroyed = false;
    /**
     * Comes from the open_force_stop extra. onResume checks it again to decide whether to jump to
     * the scan screen.
     */
    private boolean openForceStop = false;
    private boolean isLoading = false;
    /**
     * Read once in onCreate from preferences. onActivityResult uses it to tell whether the service
     * was granted after the screen opened.
     */
    private boolean hasAccessibility = false;
    /**
     * Zeroed in onCreate. It is otherwise only stored and read through setLastSize and
     * getLastSize.
     */
    private long lastSize;
    /**
     * These counts are static, so they outlive one activity instance. They feed the section titles
     * in bindTitle and decide in insertSorted which item gets a header, but this class only reads
     * them.
     */
    public static int userAppCount = 0;
    public static int systemAppCount = 0;

    /**
     * MemAccHandler handles these codes. SUM_CHECKED_ITEM carries a formatted status string,
     * UPDATE_OPTIMIZE_SIZE carries the size boxed as a Long, and UPDATE_OPTIMIZE_BTN carries
     * nothing.
     */
    private static final int SUM_CHECKED_ITEM = 0x0002;
    private static final int UPDATE_OPTIMIZE_SIZE = 0x0003;
    private static final int UPDATE_OPTIMIZE_BTN = 0x0006;

    private ScanState scanState = ScanState.SCANNING;

    /**
     * Threads and listeners route their UI updates through this handler. onDestroy clears its
     * queue.
     */
    private Handler handler = new MemAccHandler(this);

    /**
     * A call made while isCleaning is already true does nothing, so a repeated tap cannot start a
     * second CleanThread.
     */
    private void startCleaningTask() {
        if (!isCleaning) {
            isCleaning = true;
            new CleanThread(this, null).start();
        }
    }

    /**
     * Sets the button's look from scanState. While scanning or cleaning the button is greyed out
     * and unclickable. When scanned it turns active and shows the total.
     */
    private void updateOptimizeButton() {
        switch (scanState) {
            case SCANNED:
                optimizeButton.setClickable(true);
                optimizeButton.setBackgroundResource(R.drawable.botton_fast_normal);
                optimizeButton.setTextColor(Color.parseColor("#3f730b"));
                // For example, a total of 0 gives the plain label. Any other total appends the
                // size, formatted to two decimals, inside a blue font tag.
                if (totalOptimizeSize == 0) {
                    optimizeButton.setText(Html.fromHtml("一键加速"));
                } else {
                    optimizeButton.setText(Html
                            .fromHtml("一键加速  \t( <font color=\"#0988f0\">" + ToastUtil.formatFileSize((double) totalOptimizeSize, 2) + "</font> )"));
                }
                break;
            case CLEANNING:
                optimizeButton.setClickable(false);
                optimizeButton.setBackgroundResource(R.drawable.botton_icon);
                optimizeButton.setTextColor(Color.parseColor("#a9a9a9"));
                optimizeButton.setText(R.string.optimize_scaning);
                break;
            case CLEANED:
                // Reports the total before showResult reads the same field for the result view.
                // This branch does not restyle the button.
                StatisticsReporter.reportValue(appContext, "sjjs_6", totalOptimizeSize);
                showResult();

                break;
            case SCANNING:
                optimizeButton.setClickable(false);
                optimizeButton.setBackgroundResource(R.drawable.botton_icon);
                optimizeButton.setTextColor(Color.parseColor("#a9a9a9"));
                optimizeButton.setText(R.string.optimize_scanning);
                break;
            default:
                break;
        }
    }

    /**
     * Only the SCANNED state starts the post-scan work. Any other state makes this a no-op.
     */
    private void startPostScanIfReady() {
        if (ScanState.SCANNED == scanState) {
            startBackgroundTask();
        }
    }

    /**
     * Shows exactly one of the progress and waiting layouts.
     */
    private void setScanningVisible(boolean scanning) {
        if (scanning) {
            progressLayout.setVisibility(View.VISIBLE);
            waitingLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            waitingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void optimizeMemory() {
        // 统计
        AnalyticsAgent.getInstance(this).onEvent("sjjs_11");

        // Runs the optimize work on its own thread so the UI thread is not blocked.
        new OptimizeThread(this, null).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not return from onCreate, so the setup below still runs even after this
        // hand-off to MFScanActivity.
        if (getIntent().getBooleanExtra("force_open_scan", false)) {
            Intent intent = new Intent();
            intent.setClass(MemAccActivity.this, MFScanActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            ToastUtil.startActivitySafely(MemAccActivity.this, intent);

            finish();

        }

        openForceStop = getIntent().getBooleanExtra("open_force_stop", false);
        if (openForceStop) {
            Logger.d("robin", "onCreate");

            // Without the accessibility service, this marks the blank page as shown, opens it, and
            // posts message 10 with true to the handler. With the service on, it only records that
            // the force scan was opened.
            if (!AccessibiltyManager.getAccessibiltyManager(getApplicationContext()).getServicesStatus()) {
                // 弹出遮罩页面
                AppPrefs.setBlankPageShown(this, true);

                Intent intent = new Intent(this, MemBlankActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                handler.obtainMessage(10, Boolean.valueOf(true)).sendToTarget();
            } else {
                AppPrefs.setForceScanOpened(this, true);
            }
        }

        settings = new AppFilter(this);
        memoryManager = WhiteListDb.getInstance(this);
        processKiller = new ProcessKiller(getApplicationContext());

        // The activity itself, not the application context. It is used for strings, toasts and the
        // icon cache key.
        appContext = MemAccActivity.this;

        initImageFetcher(MemAccActivity.class.getSimpleName(), R.drawable.icon_default_app);

        scanTask = new ScanTask(this);

        // The screen height is kept only for the arrow travel in animateArrow.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenHeight = metric.heightPixels;

        lastSize = 0l;

        hasAccessibility = AppPrefs.isAccessibilityGranted(this);

        // Posted last, so every field above is set before the handler acts on message 5.
        handler.sendEmptyMessage(5);
    }

    /**
     * Uses the view-holder pattern: the first call inflates the row and stores its holder in the
     * tag, and later calls reuse it. A position outside items leaves a recycled row as it was. Any
     * exception while binding is printed and the view is still returned.
     */
    protected View getItemView(MemoryItem item, View view, int pos) {
        MemoryItemHolder holder;
        if (view == null) {
            holder = new MemoryItemHolder();
            view = getLayoutInflater().inflate(R.layout.memory_manager_item, null);
            holder.loading = (LiLoading) view.findViewById(R.id.loading);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.memory_manager_item);
            holder.titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
            holder.appLayout = (LinearLayout) view.findViewById(R.id.app_layout);
            holder.titleText = (TextView) view.findViewById(R.id.appsize);
            holder.icon = (RecyclingImageView) view.findViewById(R.id.appicon);

            holder.checkBox = (CheckBox) view.findViewById(R.id.apptick);
            holder.nameText = (TextView) view.findViewById(R.id.appname);
            holder.sizeText = (TextView) view.findViewById(R.id.tv_memory);
            holder.marginSpace = view.findViewById(R.id.zx_margin_space);

            view.setTag(holder);
        } else {
            holder = (MemoryItemHolder) view.getTag();
        }
        try {
            if (pos >= 0 && pos < items.size()) {
                MemoryItem info = items.get(pos);
                if (info != null) {
                    bindTitle(holder, info);
                    // Picks the icon in this order: the fetched icon keyed by the activity class
                    // name, 3 and the package name; then the item's own resource id if it is
                    // positive; then the default app icon.
                    if (!TextUtils.isEmpty(info.pname) && imageFetcher != null) {
                        imageFetcher.loadImage(IconCacheKeyBuilder.buildKey(appContext.getClass().getSimpleName(),
                                3, info.pname), holder.icon);
                    } else if (info.getIconResId() > 0) {
                        holder.icon.setImageResource(info.getIconResId());
                    } else {
                        holder.icon.setImageResource(R.drawable.icon_default_app);
                    }
                    holder.itemLayout.setTag(holder);

                    // During cleaning the row is made unclickable, but a listener set earlier
                    // stays attached to it.
                    if (isCleaning) {
                        holder.itemLayout.setClickable(false);
                    } else {
                        holder.itemLayout.setClickable(true);
                        holder.itemLayout.setOnClickListener(new ItemClickListener(this, pos));
                    }

                    // An item with nothing to free hides its size and checkbox. INVISIBLE keeps
                    // their space, so rows stay aligned.
                    if (info.getOptimizeSize() == 0) {
                        holder.sizeText.setVisibility(View.INVISIBLE);
                        holder.checkBox.setVisibility(View.INVISIBLE);
                    } else {
                        holder.sizeText.setVisibility(View.VISIBLE);
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.sizeText.setText(ToastUtil.formatFileSize((double) info.getOptimizeSize(), 2));
                        holder.checkBox.setChecked(info.isChecked());
                    }
                    holder.nameText.setText(info.getTitle());
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * The header shows only on items that insertSorted flagged. Its text uses the current static
     * count for that app type.
     */
    private void bindTitle(MemoryItemHolder holder, MemoryItem info) {
        if (info != null) {
            holder.titleText.setVisibility(info.isShowTitle() ? View.VISIBLE : View.GONE);
            if (info.isSystemApp()) {
                holder.titleText.setText(appContext.getString(R.string.system_app, systemAppCount));
            } else {
                holder.titleText.setText(appContext.getString(R.string.user_app, userAppCount));
            }
        }
    }

    // Accessors used by the handler, listeners and worker threads.
    public static long addTotalSize(MemAccActivity activity, long size) {
        // Returns the new total, so a total of 100 plus 50 yields 150.
        return activity.totalOptimizeSize += size;
    }

    public static ListHelper getCleanHelper(MemAccActivity activity) {
        // Makes the same call as getListHelper.
        return activity.obtainListHelper();
    }

    public static void updateScanState(MemAccActivity activity, ScanState state) {
        activity.setScanState(state);
    }

    public static void insertItem(MemAccActivity activity, MemoryItem item) {
        activity.insertSorted(item);
    }

    /**
     * Like the other setters here, it returns the value it was given.
     */
    public static boolean setDestroyed(MemAccActivity activity, boolean destroyed) {
        activity.isDestroyed = destroyed;
        return destroyed;
    }

    public static long subtractTotalSize(MemAccActivity activity, long size) {
        // Returns the new total, so 150 minus 50 yields 100.
        return activity.totalOptimizeSize -= size;
    }

    public static ListHelper getListHelper(MemAccActivity activity) {
        return activity.obtainListHelper();
    }

    public static boolean setCleaning(MemAccActivity activity, boolean cleaning) {
        activity.isCleaning = cleaning;
        return cleaning;
    }

    public static void postSize(MemAccActivity activity, long size) {
        // Hands the size to the handler as an UPDATE_OPTIMIZE_SIZE message instead of touching
        // views directly.
        activity.sendSizeMessage(size);
    }

    public static boolean hasAccessibilityPermission(MemAccActivity activity) {
        return activity.hasAccessibility;
    }

    public static long setLastSize(MemAccActivity activity, long size) {
        activity.lastSize = size;
        return size;
    }

    public static LinearLayout getTipLayout(MemAccActivity activity) {
        return activity.tipLayout;
    }

    public static TextView getTipText(MemAccActivity activity) {
        return activity.tipText;
    }

    public static Context getAppContext(MemAccActivity activity) {
        return activity.appContext;
    }

    public static long getLastSize(MemAccActivity activity) {
        return activity.lastSize;
    }

    public static MemAccTopScoreView getTopScoreView(MemAccActivity activity) {
        return activity.topScoreView;
    }

    public static SystemOptimizeSanStatusView getStatusView(MemAccActivity activity) {
        return activity.statusView;
    }

    public static void refreshOptimizeButton(MemAccActivity activity) {
        activity.updateOptimizeButton();
    }

    public static void startCleaning(MemAccActivity activity) {
        activity.startCleaningTask();
    }

    public static Handler getHandler(MemAccActivity activity) {
        return activity.handler;
    }

    public static void checkPostScan(MemAccActivity activity) {
        activity.startPostScanIfReady();
    }

    public static boolean isCleaningStarted(MemAccActivity activity) {
        return activity.isCleaning;
    }

    public static ArrayList < MemoryItem > getItems(MemAccActivity activity) {
        return activity.items;
    }

    public static void startOptimize(MemAccActivity activity) {
        activity.optimizeMemory();
    }

    public static WhiteListDb getWhiteListDb(MemAccActivity activity) {
        return activity.memoryManager;
    }

    public static AppFilter getAppFilter(MemAccActivity activity) {
        return activity.settings;
    }

    public static boolean isActivityDestroyed(MemAccActivity activity) {
        return activity.isDestroyed;
    }

    public static boolean isListLoading(MemAccActivity activity) {
        return activity.isLoading;
    }

    public static void sumChecked(MemAccActivity activity) {
        activity.sumCheckedSize();
    }

    public static LinearLayout getCleanLayout(MemAccActivity activity) {
        return activity.cleanLayout;
    }

    public static LinearLayout getCleanedLayout(MemAccActivity activity) {
        return activity.cleanedLayout;
    }

    public static LinearLayout getResultContainer(MemAccActivity activity) {
        return activity.resultContainer;
    }

    /** The scan scanTask runs (see ScanTask). */
    public static void scanApps(MemAccActivity activity) {
        MemAccHandler.scan(activity);
    }

    /** A tapped row (see ItemClickListener). */
    public static void clickItem(MemAccActivity activity, int position) {
        MemAccHandler.clickItem(activity, position);
    }

    @Override
    protected View getItemView(Object data, View view, int index) {
        // Casts the generic adapter item. The list only ever holds MemoryItem, since insertSorted
        // is the only code that adds to it.
        return getItemView((MemoryItem) data, view, index);
    }

    /**
     * Acts on the item's current checked state and does not flip that state itself. An unchecked
     * item is added to the white list with a toast. A checked item is removed from both
     * WhiteListManager and WhiteListDb, then a cancel toast is shown.
     */
    public void toggleItem(MemoryItem item) {
        if (item != null) {
            if (!item.isChecked()) {
                // 将应用插入白名单
                String text = String.format(getString(R.string.toast_tip), item.getTitle());
                ToastUtil.showToast(appContext, text);

                WhiteItem whiteItem = new WhiteItem(item.getTitle(), item.pname, 1);
                WhiteListManager.getInstance(this).add(whiteItem);
            } else {
                // 将应用从白名单删除
                WhiteListManager.getInstance(this).remove(item.pname);

                memoryManager.delete(item.pname);

                StringBuffer sb = new StringBuffer();
                sb.append(item.getTitle()).append(appContext.getResources().getString(R.string.cancel_message));
                String message = sb.toString();
                ToastUtil.showToast(getApplicationContext(), message);
            }
        }
    }

    /**
     * Resolves the default home activity. It returns null when nothing resolves or when the match
     * is the framework package named android, which is what answers when no single launcher is the
     * default.
     */
    public static String getHomePackageName(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);

        return resolveInfo != null && resolveInfo.activityInfo != null
                && (TextUtils.isEmpty(resolveInfo.activityInfo.packageName)
                || !resolveInfo.activityInfo.packageName.equals("android"))
                ? resolveInfo.activityInfo.packageName : null;
    }

    @Override
    protected View findListView() {
        return findViewById(android.R.id.list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.memory_manager;
    }

    @Override
    protected List getItems() {
        // Returns the live list rather than a copy, so the adapter sees every insertSorted change.
        return this.items;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView = (MyTitleView) findViewById(R.id.title_bar);

        titleView.setHighlighted((new BackClickListener(this)), false);
        titleView.setTitleResource(R.string.sjjs);
        titleView.addDefaultActionIcon(1, R.drawable.mf_icon_security_setting, new SettingClickListener(this));

        progressLayout = (LinearLayout) findViewById(R.id.acc_scanning_layout);
        tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
        tipText = (TextView) findViewById(R.id.tip_text);

        tipLayout.setVisibility(View.GONE);
        tipLayout.setOnClickListener(new TipClickListener(this));

        sizeLayout = (LinearLayout) findViewById(R.id.info_layout);
        optimizeButton = (Button) findViewById(R.id.optimize_button);
        ((Button) findViewById(R.id.clean_button)).setVisibility(View.GONE);
        optimizeButton.setText(R.string.optimize);
        optimizeButton.setBackgroundResource(R.drawable.botton_fast_normal);
        optimizeButton.setTextColor(Color.parseColor("#3f730b"));
        optimizeButton.setOnClickListener(new OptimizeClickListener(this));

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        topScoreView = (MemAccTopScoreView) findViewById(R.id.top_layout);
        // The scan width comes from the screen width. The view starts in SCANNING with a size of
        // 0.
        topScoreView.setScanWidth((float) metric.widthPixels);
        topScoreView.setStatus(MemAccTopScoreView.Status.SCANNING);
        topScoreView.updateSize(0.0);

        statusView = (SystemOptimizeSanStatusView) findViewById(R.id.analyze_result_layout);
        listView.setVisibility(View.VISIBLE);
        // Rows handle taps through ItemClickListener on their own layout, so the list needs no
        // item listener.
        listView.setOnItemClickListener(null);

        waitingLayout = (RelativeLayout) findViewById(R.id.waiting_layout);
        sizeValueText = (TextView) findViewById(R.id.acc_result_size);
        sizeUnitText = (TextView) findViewById(R.id.acc_result_size_unit);
        ignoreLayout = (LinearLayout) findViewById(R.id.ignore_layout);
        // The ignore row is hidden when AppState reports no support or when accessibility is
        // already granted.
        if (!AppState.isSupported() || hasAccessibility) {
            ignoreLayout.setVisibility(View.GONE);
        }

        ignoreLayout.setOnClickListener(new IgnoreClickListener(this));

        cleanLayout = (LinearLayout) findViewById(R.id.acc_clean_btn);
        cleanLayout.setOnClickListener(new CleanClickListener(this));

        setupList();

        liLoading = findViewById(R.id.lila_loading);

        cleanedLayout = (LinearLayout) findViewById(R.id.acc_result_layout);
        resultContainer = (LinearLayout) findViewById(R.id.acc_result_container);
        arrowImage = (ImageView) findViewById(R.id.acc_result_arrow);
        cleanLayout.setVisibility(View.GONE);
        cleanedLayout.setVisibility(View.GONE);
        resultContainer.setVisibility(View.GONE);

        // 进入
        AnalyticsAgent.getInstance(this).onPageStart("sjjs_8");
    }

    /**
     * With a zero total, the status reads "0MB", the size layout is hidden and the button shows
     * the plain label. Otherwise the formatted total appears in both the status and the button.
     */
    public void updateSummary() {
        String packageSizeStr = "0MB";
        // 包大小
        if (this.totalOptimizeSize > 0) {
            packageSizeStr = ToastUtil.formatFileSize((double) totalOptimizeSize, 2);
        }
        statusView.setStatusText(this.getString(R.string.mem_org_find_apk, packageSizeStr));
        if (totalOptimizeSize == 0) {
            sizeLayout.setVisibility(View.GONE);
            optimizeButton.setText(Html.fromHtml("一键加速"));
        } else {
            optimizeButton.setText(Html.fromHtml("一键加速 ( <font color=\"#0988f0\">" + packageSizeStr
                    + "</font> )"));
            sizeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null state keeps the current one, but still requests a button refresh.
     */
    private void setScanState(ScanState state) {
        if (state != null) {
            this.scanState = state;
        }
        handler.sendEmptyMessage(UPDATE_OPTIMIZE_BTN);
    }

    private synchronized void startBackgroundTask() {
        new Thread(new PostScanRunnable(this)).start();

    }

    /**
     * A system item is placed at its systemAppIndex, clamped to the end of the list. For example,
     * with 3 items and an index of 5, it goes in at 3. Only the first system item, while
     * systemAppCount is 0, gets the section header.
     */
    private synchronized void insertSorted(MemoryItem item) {
        int size = items.size();
        if (item.isSystemApp()) {
            if (systemAppCount == 0) {
                item.setShowTitle(true);
            } else {
                item.setShowTitle(false);
            }
            if (size == 0) {
                items.add(item);
            } else if (item.getSystemAppIndex() > size) {
                items.add(size, item);
            } else {
                items.add(item.getSystemAppIndex(), item);
            }
        } else {
            if (userAppCount == 0) {
                item.setShowTitle(true);
            } else {
                item.setShowTitle(false);
            }
            // The first user item, while userAppCount is 0, goes to the front with its header.
            // Later user items go to their userAppIndex, clamped the same way.
            if (size == 0 || userAppCount == 0) {
                items.add(0, item);
            } else if (item.getUserAppIndex() > size) {
                items.add(size, item);
            } else {
                items.add(item.getUserAppIndex(), item);
            }
        }
    }

    public void killSelected() {
        if (items != null) {
            ArrayList < String > pnames = new ArrayList < String > ();
            // Names are gathered while holding the activity's lock, which insertSorted also takes,
            // and the kill runs after the lock is released, so it never blocks writers to items.
            synchronized (this) {
                for (MemoryItem memoryInfo : items) {
                    if (memoryInfo.isChecked() && !TextUtils.isEmpty(memoryInfo.pname)) {
                        pnames.add(memoryInfo.pname);
                    }
                }
            }
            // With nothing checked, no process is stopped.
            if (pnames.size() > 0) {
                processKiller.killProcesses(this, pnames);
            }
        }
    }

    /**
     * Clears the loading flag and indicator and shows the list again. It touches views, so it must
     * run on the UI thread.
     */
    public void resetCleanState() {
        isLoading = false;
        liLoading.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    public void animateArrow() {
        // The arrow moves vertically from a quarter of the screen height up to half of it plus 16
        // pixels. On a 1920-pixel screen that is from -480 to -976 over one second, and fillAfter
        // keeps it at the end position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                - screenHeight / 4, - (screenHeight / 2 + 16.0F));
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        arrowImage.setVisibility(View.VISIBLE);
        arrowImage.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new ArrowAnimationListener(this));
    }

    /**
     * Switches to the waiting layout and splits the total into a value and a unit.
     */
    private void showResult() {
        setScanningVisible(false);
        String[] strings = MemAccTopScoreView.formatSize(totalOptimizeSize);
        if (totalOptimizeSize == 0) {
            // A zero total is shown as "0" and "B" whatever formatSize returned. An empty part
            // leaves its text view unchanged.
            strings = new String[] { "0", "B" };
        }
        String size = strings[0];
        if (!TextUtils.isEmpty(size)) {
            sizeValueText.setText(size);
        }
        String unit = strings[1];
        if (!TextUtils.isEmpty(unit)) {
            sizeUnitText.setText(unit);
        }

        animateArrow();
    }

    /**
     * Adds checked sizes onto the current total without clearing it first. With a total of 0 and
     * checked items of 100 and 200, the total becomes 300. An empty list returns without posting a
     * message.
     */
    private void sumCheckedSize() {
        if (items == null || items.size() == 0) {
            return;
        }
        for (MemoryItem memoryInfo : items) {
            if (memoryInfo.isChecked()) {
                this.totalOptimizeSize += memoryInfo.getOptimizeSize();
            }
        }
        handler.obtainMessage(
                SUM_CHECKED_ITEM,
                getString(R.string.mem_org_find_apk,
                        ToastUtil.formatFileSize((double) totalOptimizeSize, 2))).sendToTarget();
    }

    private void sendSizeMessage(long size) {
        // Takes the message from the handler's pool and sets the size as its payload.
        Message message = handler.obtainMessage(UPDATE_OPTIMIZE_SIZE);
        message.obj = size;
        handler.sendMessage(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles request code 8 returning RESULT_OK. If the service was off when the screen
        // opened, is on now, and a force scan was requested, this records the scan as opened and
        // hands off to MFScanActivity.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            // 页面返回
            if (!hasAccessibility
                    && AccessibiltyManager.getAccessibiltyManager(getApplicationContext())
                            .getServicesStatus()
                    && AppPrefs.isForceScanRequested(this)) {
                // 有了无障碍权限，去扫描页面
                AppPrefs.setForceScanOpened(this, true);

                Intent intent = new Intent();
                intent.setClass(this, MFScanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                ToastUtil.startActivitySafely(this, intent);

                finish();

            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set first so worker threads can see it. Then the scan task is cancelled with
        // interruption, and pending messages are dropped so none of them reaches torn-down views.
        this.isDestroyed = true;

        this.scanTask.cancel(true);
        handler.removeCallbacksAndMessages(null);

        recycleResources();
        tipText.clearAnimation();

        // 完成
        AnalyticsAgent.getInstance(this).onPageEnd("sjjs_8");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes icon loading.
        imageFetcher.setPaused(false);
        imageFetcher.setPaused(false);

        // If this screen was opened for force stop, the user may have just enabled the service in
        // settings. If a force scan was requested and the service is now on, this jumps to the
        // scan screen and finishes.
        if (openForceStop) {

            if (AppPrefs.isForceScanRequested(this)) {
                if (AccessibiltyManager.getAccessibiltyManager(getApplicationContext())
                        .getServicesStatus()) {
                    // 添加了无障碍权限，去扫描页面
                    Intent intent = new Intent();
                    intent.setClass(this, MFScanActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    ToastUtil.startActivitySafely(this, intent);

                    finish();
                }

            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses icon loading and flushes the icon cache while the screen is hidden.
        imageFetcher.setPaused(true);
        imageFetcher.flushCache();
    }
}
