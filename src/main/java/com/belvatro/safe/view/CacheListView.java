/*
 * Lists installed apps whose cache holds data and lets the user open each app's system details
 * page. onCreate shows the loading header and starts a ScanTask. scanCachesFor fills items,
 * cacheCount and totalSize, switches to clean mode and posts a CacheStateRunnable to the UI
 * thread. refreshState then rewrites the header texts from mode, cacheCount and totalSize and
 * refreshes the list. The static accessors let code outside the instance read and change these
 * same private fields. When the activity resumes after a row was tapped, onResume drops that row
 * if its app is gone or its cache is now empty, keeping the count and total in step.
 */
package com.belvatro.safe.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.AppCacheInfo;
import unnamed.CacheStateRunnable;
import unnamed.CleanClickListener;
import unnamed.DeviceInfo;
import unnamed.DeviceUtil;
import unnamed.ImageKeyBuilder;
import unnamed.ItemViewHolder;
import unnamed.ScanTask;

/**
 * Acts as its own item click handler, and builds each row from items by position rather than from
 * the base class item list.
 */
public class CacheListView extends BaseNormalAdapterListActivity implements AdapterView.OnItemClickListener {

    /**
     * Used before the scan finishes; in this mode refreshState changes no header text but still
     * refreshes the list.
     */
    public static final int MODE_INIT = 0;

    /**
     * Set once scanning ends; in this mode refreshState shows either the empty layout or the count
     * and size found.
     */
    public static final int MODE_CLEAN_MODE = 1;

    /**
     * In this mode refreshState shows the cleaned summary and then zeroes totalSize.
     */
    public static final int MODE_REPAIR_MODE = 2;

    private View loadingView;

    private View contentView;

    private TextView summaryText;

    private TextView tipText;

    private Button cleanButton;

    /**
     * While true, getItemCount reports no rows, so the list stays empty as the scan fills items.
     */
    private boolean loading;

    private MyTitleView titleView;

    /**
     * Number of rows in items; it rises with each row the scan adds and falls when onResume
     * removes a row.
     */
    private int cacheCount;

    /**
     * Sum of the cache sizes of the rows in items, in whatever unit DeviceUtil.getCacheSize
     * returns.
     */
    private long totalSize;

    /**
     * Row opened by the last tap, or -1 when there is none; onResume uses it to check that app
     * again.
     */
    private int selectedIndex;

    private String lastPackage;

    /**
     * While true, taps are ignored, onResume skips its check, and each row shows its check mark in
     * place of its size.
     */
    private boolean cleaning = false;

    private ArrayList<AppCacheInfo> items = new ArrayList<AppCacheInfo>();

    private int mode = MODE_INIT;

    private ScanAnimationView scanView;

    private TextView bottomText;

    private View bottomBar;

    private PackageManager packageManager;

    /**
     * Static accessors expose private state to code outside the instance; each setter returns the
     * value it stored, so a call can be used as an expression.
     */
    public static int setSelectedIndex(CacheListView cacheView, int newIndex) {
        cacheView.selectedIndex = newIndex;
        return newIndex;
    }

    public static long setTotalSize(CacheListView listView, long value) {
        listView.totalSize = value;
        return value;
    }

    public static Button getCleanButton(CacheListView cacheListView) {
        return cacheListView.cleanButton;
    }

    public static String setLastPackage(CacheListView cacheListView, String lastPackage) {
        cacheListView.lastPackage = lastPackage;
        return lastPackage;
    }

    public static boolean setCleaning(CacheListView cacheListView, boolean value) {
        cacheListView.cleaning = value;
        return value;
    }

    public static int setCacheCount(CacheListView cacheView, int count) {
        cacheView.cacheCount = count;
        return count;
    }

    public static long getTotalSize(CacheListView cacheView) {
        return cacheView.totalSize;
    }

    /**
     * Returns the new total; for example, 1000 plus a size of 250 gives 1250.
     */
    public static long addTotalSize(CacheListView cacheView, long size) {
        return cacheView.totalSize += size;
    }

    public static boolean setLoading(CacheListView cacheListView, boolean value) {
        cacheListView.loading = value;
        return value;
    }

    public static int setMode(CacheListView cacheView, int newMode) {
        cacheView.mode = newMode;
        return newMode;
    }

    public static ScanAnimationView getScanView(CacheListView cacheListView) {
        return cacheListView.scanView;
    }

    public static void updateState(CacheListView cacheListView) {
        cacheListView.refreshState();
    }

    public static PackageManager getPackageManagerOf(CacheListView cacheListView) {
        return cacheListView.packageManager;
    }

    public static ArrayList getItems(CacheListView cacheListView) {
        return cacheListView.items;
    }

    /**
     * Post-increments and then adds one, so the result is the new count: from 2 the field becomes
     * 3 and 3 is returned.
     */
    public static int incrementCacheCount(CacheListView cacheView) {
        return (cacheView.cacheCount++) + 1;
    }

    /** The scan task's job: the installed apps whose cache holds data, then the result. */
    public static void scanCachesFor(final CacheListView cacheView) {
        // Raising loading first makes getItemCount report zero rows while items grows.
        cacheView.loading = true;
        for (ApplicationInfo info : cacheView.packageManager.getInstalledApplications(0)) {
            long size = DeviceUtil.getCacheSize(info.packageName);
            // Apps with an empty cache are left out, so cacheCount counts only listed rows.
            if (size > 0) {
                cacheView.items.add(new AppCacheInfo(info.packageName,
                        String.valueOf(info.loadLabel(cacheView.packageManager)), size));
                addTotalSize(cacheView, size);
                incrementCacheCount(cacheView);
            }
        }
        // Mode and loading are final before the runnable is posted, and runOnUiThread keeps the
        // view changes on the UI thread.
        cacheView.mode = MODE_CLEAN_MODE;
        cacheView.loading = false;
        cacheView.runOnUiThread(new CacheStateRunnable(cacheView));
    }

    public static boolean isLoading(CacheListView cacheListView) {
        return cacheListView.loading;
    }

    public static View getBottomBar(CacheListView cacheListView) {
        return cacheListView.bottomBar;
    }

    public static String getLastPackage(CacheListView cacheListView) {
        return cacheListView.lastPackage;
    }

    public static TextView getBottomText(CacheListView cacheListView) {
        return cacheListView.bottomText;
    }

    /**
     * 根据扫描结果刷新界面状态
     */
    private void refreshState() {
        // Neither mode branch runs in MODE_INIT, so in that mode this only resets the scan
        // animation and refreshes the list.
        scanView.setStatus(ScanAnimationView.ScanStatus.NORMAL);

        if (mode == MODE_CLEAN_MODE) {
            // When no cache is found, the list container is replaced by the empty layout and the
            // method returns before the adapter refresh.
            if (totalSize <= 0) {
                scanView.setIcon(R.drawable.cache_list_empty_icon);
                tipText.setText(getText(R.string.cache_none_found));
                cleanButton.setText(getText(R.string.cache_close));
                summaryText.setText(getText(R.string.cache_none_found));
                LinearLayout layout = (LinearLayout) findViewById(R.id.cache_list_container);
                layout.removeAllViews();
                View view = ActivityLauncher.inflate(this, R.layout.cache_list_empty);
                ((TextView) view.findViewById(R.id.cache_empty_tip_text)).setText(R.string.cache_none_found);
                layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                return;
            } else {
                scanView.setIcon(R.drawable.anim_digit_3);
                // The button label carries the count; for example, three rows give the clean text
                // followed by (3).
                cleanButton.setText(getText(R.string.cache_clean_button) + "(" + cacheCount + ")");
                tipText.setText(getText(R.string.cache_tip));
                // The summary template gets every X replaced by the count and every Y by the
                // formatted total.
                String text = 
                getResources().getString(R.string.cache_summary).replace("X", cacheCount + "")
                .replace("Y", DeviceUtil.formatSize(totalSize));
                summaryText.setText(text);
            }
        }

        if (mode == MODE_REPAIR_MODE) {
            scanView.setIcon(R.drawable.cache_list_empty_icon);
            cleanButton.setText(getText(R.string.cache_back));
            tipText.setText(getText(R.string.cache_cleaned_tip));
            // Reports what was cleared, then zeroes totalSize so that a later refresh does not
            // report it again.
            String text = getResources().getString(R.string.cache_cleaned_summary).replace("Y", DeviceUtil.formatSize(totalSize));
            summaryText.setText(text);
            totalSize = 0;
        }
        getAdapterHelper().refresh();
    }

    @Override
    protected View getItemView(Object item, View convertView, int position) {
        // The item argument is passed on as Void; the row data is read from items by position
        // instead.
        return createItemView((Void)item, convertView, position);
    }

    protected View createItemView(Void item, View view, int position) {
        TextView textView;
        ImageView iconView;
        TextView sizeText;
        ItemViewHolder holder;
        // A row is inflated only when there is no view to reuse; its child views are kept in a
        // holder on the tag, so a reused row skips the lookups.
        if (view == null) {
            holder = new ItemViewHolder(this);
            view = getLayoutInflater().inflate(R.layout.cache_list_item, null);

            iconView = (ImageView) view.findViewById(R.id.cache_item_icon);
            textView = (TextView) view.findViewById(R.id.cache_name);
            sizeText = (TextView) view.findViewById(R.id.cache_item_size);

            holder.checkView = (ImageView) view.findViewById(R.id.cache_item_check);
            holder.nameText = textView;
            holder.iconView = iconView;
            holder.sizeText = sizeText;
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        // While cleaning, the row shows its check mark and hides its size.
        if (cleaning) {
        	holder.checkView.setVisibility(View.VISIBLE);
        	holder.sizeText.setVisibility(View.GONE);
        }
        AppCacheInfo api = items.get(position);
        // The icon key joins this class's simple name, 1 and the package name, so the key is
        // different for each app.
        String key = ImageKeyBuilder.build(CacheListView.class.getSimpleName(), 1, api.getPackageName());

        imageLoader.loadImage(key, holder.iconView);

        holder.nameText.setText(api.getAppName());
        holder.sizeText.setText(DeviceUtil.formatSize(api.getCacheSize()));
        return view;
    }

    @Override
    protected boolean isDataReady() {
        return true;
    }

    @Override
    protected View findListView() {
        return findViewById(android.R.id.list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cache_list_view;
    }

    @Override
    protected List getItems() {
        return null;
    }

    @Override
    protected int getItemCount() {
        if(loading)
            return 0;
        return items.size();
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// A window feature must be requested before any content is added, so this call comes
    	// before super.onCreate.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        initImageLoader(getClass().getSimpleName(), R.drawable.noti_manage_icon);
        // -1 marks that no row has been tapped yet.
        selectedIndex = -1;
        View headView = findViewById(R.id.cache_head_view);
        loadingView = headView.findViewById(R.id.cache_loading_layout);
        contentView = headView.findViewById(R.id.result_option_box);
        // The header starts in its loading state, with the result box hidden.
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        summaryText = (TextView) findViewById(R.id.summary_text);
        summaryText.setText(R.string.cache_scanning);

        TextView textView1 = (TextView) findViewById(R.id.summary_text_third);
        TextView textView2 = (TextView) findViewById(R.id.summary_text_second);
        textView1.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);

        listView = (ListView) findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);

        packageManager = getPackageManager();
        cleanButton = (Button) loadingView.findViewById(R.id.cache_clean_button);
        cleanButton.setText(R.string.cache_clean_button);
        // Starts disabled; this class only exposes the button through getCleanButton, which lets
        // other code change it.
        cleanButton.setEnabled(false);

        tipText = (TextView) findViewById(R.id.bottom_bar);
        titleView = new MyTitleView(this);
        titleView.setTitle(R.string.cache_list_title);
        bottomBar = findViewById(R.id.cache_bottom_bar);
        bottomText = (TextView)bottomBar.findViewById(R.id.cache_bottom_text);
        bottomBar.setVisibility(View.VISIBLE);
        scanView = (ScanAnimationView)findViewById(R.id.subtitle_text);
        scanView.setIcon(R.drawable.anim_digit_alt_3);
        cleanButton.setOnClickListener(new CleanClickListener(this));
        // The scan starts last, after every view and the package manager are set up; ScanTask gets
        // this activity and one empty string.
        new ScanTask(this).execute(new String[] {
            ""
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        loading = false;
    }

    //点击条目时打开该应用的详情页
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Taps are ignored while cleaning and for any position outside items.
        if (cleaning) {
            return;
        }
        if (position < 0 || position >= items.size()) {
            return;
        }
        // Remembered so that onResume can check this app when the user comes back.
        selectedIndex = position;
        Intent intent = new Intent();
        // From Gingerbread on, the public app details action is used with a package: URI; older
        // systems get the settings app's details screen by explicit class name, with the package
        // passed under two extra keys.
        if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", items.get(position).getPackageName(), null);
            intent.setData(uri);
        } else {
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", items.get(position).getPackageName());
            intent.putExtra("pkg", items.get(position).getPackageName());
        }
        // A missing target is only logged, so the tap has no effect, although selectedIndex stays
        // set.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
        	activityNotFoundException.printStackTrace();
        } catch (Exception exception) {
        	exception.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cleaning) {
            return;
        }
        // Runs only when the tapped row is still within items.
        if (selectedIndex >= 0 && items.size() > 0 && selectedIndex < items.size()) {
            boolean isInstalled = false;
            // A NameNotFoundException leaves isInstalled false, so an uninstalled app is removed;
            // an app that is still installed but whose cache is now empty is removed too.
            try {
                packageManager.getPackageInfo(items.get(selectedIndex).getPackageName(),
                    0);
                isInstalled = DeviceUtil.getCacheSize(items.get(selectedIndex).getPackageName()) > 0;
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            }
            if (!isInstalled) {
                // Example: with 3 rows totalling 5000 and a removed row of 2000, cacheCount
                // becomes 2 and totalSize 3000 before the header is redrawn.
                cacheCount -= 1;
                totalSize -= items.get(selectedIndex).getCacheSize();
                items.remove(selectedIndex);
                selectedIndex = -1;
                refreshState();
            }
        }
    }
}
