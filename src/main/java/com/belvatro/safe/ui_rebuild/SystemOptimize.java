/*
 * Shows a four-row phone optimization summary (used memory, cleanable app cache, boot receivers
 * that could be disabled, and junk files) and runs the scans and cleanups behind it. Scans run on
 * worker threads started from onCreate, onResume and the handler. They write the shared totals
 * cacheTotal, receiverCount, cpuCostTotal and cacheState, then post codeDone. The main-thread
 * handler then rebuilds the row maps in items and refreshes the adapter. Progress messages sent
 * without a what code reach the handler's default case, which appends a footer line per app.
 * onCreate must build items before creating the adapter, and list positions 0 to 3 follow the
 * order in which buildItems adds rows.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.systemservice.ITyuSystemService;
import com.belvatro.safe.systemservice.TyuServiceHelper;
import com.belvatro.safe.ui.AutoStartList;
import com.belvatro.safe.ui.CacheListView;
import com.belvatro.safe.ui.TaskView;
import com.belvatro.safe.ui.VestigeFileList;
import com.belvatro.safe.ui_rebuild.chart_bar.CpuAndMemoryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityTracker;
import unnamed.JunkItem;
import unnamed.JunkScanner;
import unnamed.RootShell;
import unnamed.CacheCleaner;
import unnamed.TaskItem;
import unnamed.SystemUtils;
import unnamed.ErrorLogger;
import unnamed.TaskScanner;
import unnamed.Analytics;

// 系统优化组件
public class SystemOptimize extends ListActivity {
    private PackageManager packageManager;
    private long cacheTotal = 0L; // 可清理应用缓存
    private long receiverCount = 0L;// 可禁止开机自启动应用
    List unusedList = new ArrayList();
    private ListView listView;
    /**
     * Task list from the last cleanPackages run; the handler's codeCleaning case uses its size as
     * the progress bar maximum.
     */
    private ArrayList cleanableApps;
    private Button cleanButton;
    private TextView footerText;
    private SimpleAdapter adapter;
    private LinearLayout contentLayout;
    /**
     * Row maps shown by the adapter; buildItems clears and refills this same list object, so the
     * adapter created in onCreate keeps seeing the current rows.
     */
    private List items = new ArrayList();
    MyTitleView titleView;
    public TextView statusText;
    public ProgressBar progressBar;
    /**
     * Handler message codes; messages sent with no code carry what 0 and fall through to the
     * default case.
     */
    private final int codeRunning = 10;
    private final int codeCleaning = 9;
    private final int codeDone = 11;
    private final int codeScan = 12;
    private final int codeStart = 13;
    /**
     * Formatted amount of memory freed by cleanPackages, or "0" when available memory went down
     * instead.
     */
    private String cleanResult;
    private TextView memoryText;
    private TextView summaryText;
    private RootShell rootShell;
    /**
     * Added to by computeJunkSize on a worker thread and reset to zero only in onResume after
     * returning from the junk list, just before a new scan.
     */
    private long cpuCostTotal = 0L; // 垃圾文件总大小
    private long cacheState = 0L; // 0-未检测；1-有垃圾；2-检测完毕，无垃圾 
    private long freePercentValue = 0L; // 可用内存百分比
    private long freePercent = 0L; // 已用内存百分比
    private float memoryPercent = 0.0f;
    private float cpuPercent = 0.0f;
    private CpuAndMemoryView cpuAndMemoryView = null;
    private LayoutInflater inflater;
    /**
     * Set when the junk-file list is opened from row 3, so the next onResume clears the junk state
     * and rescans.
     */
    private boolean returning = false;
    
    
    /**
     * Created on the main thread, so every message, including those posted by scanning threads, is
     * handled on the UI thread where views may be changed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case codeCleaning:
                    Bundle bundleData = msg.getData();
                    statusText.setText(getText(R.string.rebuild_status_scanning)
                            + bundleData.getString("app_name"));
                    // The bar is hidden in onCreate; the first progress message reveals it and
                    // sets its maximum, and later messages only step it forward.
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                        if (cleanableApps != null &&cleanableApps.size() > 0) {
                        	progressBar.setMax(cleanableApps.size());
                        }
                    }
                    progressBar.incrementProgressBy(1);
                    break;
                case codeRunning:
                    Bundle bundleData0 = msg.getData();
                    statusText.setText(getText(R.string.rebuild_status_operating)
                            + bundleData0.getString("app_desc"));
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setMax(100);
                    }
                    progressBar.incrementProgressBy(1);
                    break;
                // Posted after each scan finishes: redraws the chart, rebuilds the rows from the
                // updated totals, and grades the free-memory percentage that buildItems has just
                // recomputed.
                case codeDone:
                    cpuAndMemoryView.refresh();
                    buildItems();
                    adapter.notifyDataSetChanged();

                    // Bands: 20 or less is low, above 20 up to 40 is a warning, and above 40 is
                    // fine; for example, 25 shows the warning text.
                    if (freePercentValue <= 20L) {
                        summaryText.setText(R.string.rebuild_status_lack);
                    }
                    if ((freePercentValue > 20L) && (freePercentValue <= 40L)) {
                        summaryText.setText(R.string.rebuild_status_warn);
                    }
                    if (freePercentValue > 40L) {
                        summaryText.setText(R.string.rebuild_status_ok);
                    }
                    break;
                // The junk scan reads storage, so it runs on its own thread and reports back
                // through codeDone.
                case codeScan:
                    new Thread(new Runnable() {
                        public void run() {
                            computeJunkSize();
                        }
                    }).start();
					break;
                // Posted by the onResume thread after both counting scans, revealing the content
                // area.
                case codeStart:
                    contentLayout.setVisibility(View.VISIBLE);
                    break;
                // Per-app progress messages sent with no what code land here: the status line
                // names the app, and a footer line with its description is added under the list.
                default:
                    Bundle bundleData1 = msg.getData();
                    statusText.setText(getText(R.string.rebuild_status_scanning)
                            + bundleData1.getString("app_name"));
                    TextView descTextView = new TextView(SystemOptimize.this);
                    descTextView.setText(bundleData1.getString("app_desc"));
                    listView.addFooterView(descTextView);
            }
        }
    };

    /**
     * With type 1, sums the cache sizes of launchable installed apps into cacheTotal and posts
     * codeDone. With type 2, posts one progress message per app that has cache, then asks
     * CacheCleaner to clear everything. Apps without a launch intent are skipped, and a failure on
     * one package is logged without stopping the loop.
     */
    private void scanAppCache(int type) {
        List packageList = packageManager.getInstalledApplications(0);
        long total = 0L;
        for (int i = 0; i < packageList.size(); i++) {
            try {
                String packageName = ((ApplicationInfo) packageList.get(i)).packageName;
                if ((packageName != null) && (getPackageManager().getLaunchIntentForPackage(packageName) != null)) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    String appName = ((ApplicationInfo) packageList.get(i)).loadLabel(packageManager).toString();
                    long cacheSize = SystemUtils.getCacheSize(this, packageInfo.packageName);
                    if (cacheSize > 0L) {
                        if (type == 1) {
                            total += cacheSize;
                        }
                        if (type == 2) {
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString("app_name", appName);
                            data.putString("app_desc", getText(R.string.rebuild_app_desc_program_cache).toString());
                            data.putString("app_package_name", packageName);
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        if (type == 2) {
        	CacheCleaner.cleanAll(this);
        }
        if (type == 1) {
            cacheTotal = total;
            handler.sendEmptyMessage(codeDone);
        }
    }

    
    /**
     * Rebuilds the four row maps in the fixed order memory, app cache, boot receivers and junk
     * files, which onListItemClick relies on for positions 0 to 3. It also recomputes freePercent
     * and freePercentValue from live memory figures, so callers that grade freePercentValue must
     * call it first.
     */
    private void buildItems() {
        items.clear();

        Map cpuItem = new HashMap();
        cpuItem.put("icon", R.drawable.rebuild_cpu);
        cpuItem.put("title", getString(R.string.rebuild_title_used_percent_mem));

        long totalMemory = SystemUtils.getTotalMemory();
        long availMemory = SystemUtils.getAvailMemory(this);
        // Integer arithmetic gives the used percentage, stored in freePercent: 2000 total and 500
        // available give 100*1500/2000 = 75. freePercentValue then becomes 25, and that value
        // replaces X in the summary.
        freePercent = Math.round(100L * (totalMemory - availMemory) / totalMemory);
        freePercentValue = 100L - freePercent;
        cpuItem.put("summary", getString(R.string.rebuild_summary_used_percent_mem).replace("X", freePercentValue + ""));
        items.add(cpuItem);

        Map cacheItem = new HashMap();
        cacheItem.put("icon", R.drawable.rebuild_cache);
        cacheItem.put("title", getString(R.string.rebuild_title_cleanable_app_cache));
        cacheItem.put("summary", getString(R.string.rebuild_summary_cleanable_app_cache) + SystemUtils.formatSize(cacheTotal));
        items.add(cacheItem);

        Map bootItem = new HashMap();
        bootItem.put("icon", R.drawable.rebuild_autorun);
        bootItem.put("title", getString(R.string.rebuild_title_stop_auto_boot_apps));
        bootItem.put("summary", String.format(getString(R.string.rebuild_summary_stop_auto_boot_apps), receiverCount));
        items.add(bootItem);

        Map permissionItem = new HashMap();
        permissionItem.put("icon", R.drawable.rebuild_trace);
        permissionItem.put("title", getString(R.string.rebuild_title_system_debris));
        String summary = "";
        // cacheState picks the junk summary: 0 shows not yet checked, 1 shows the size found, and
        // 2 shows the nothing-left text.
        if (cacheState == 0L) {
            summary = getString(R.string.rebuild_status_unchecked);
        }
        if (cacheState == 1L) {
            summary = getString(R.string.rebuild_fast_summary_clean_debris).replace("X", SystemUtils.formatSize(cpuCostTotal));
        }
        if (cacheState == 2L) {
            summary = getString(R.string.rebuild_summary_system_debris_after_clean);
        }
        permissionItem.put("summary", summary);
        items.add(permissionItem);
    }

    /**
     * Finds receivers for the boot-completed broadcast and skips three kinds: those whose enabled
     * setting is 2, those whose app flags have bit 0x1 set, and this app's own packages. Type 1
     * only counts the rest into receiverCount and posts codeDone. Any other type tries to disable
     * each receiver through the system service and then with a root pm disable command, posting a
     * progress message per receiver.
     */
    private void scanBootReceiver(int type) {
        Intent intent = new Intent("android.intent.action.BOOT_COMPLETED");
        long count = 0L;
        List bootIntents;
        bootIntents = packageManager.queryBroadcastReceivers(intent, 600);
        ResolveInfo bootReceiver = null;
        if (bootReceiver == null) {
            bootReceiver = new ResolveInfo();
        }
        for (int i = 0; i < bootIntents.size(); i++) {
            ResolveInfo info = (ResolveInfo) bootIntents.get(i);
            String appName = info.activityInfo.name;
            String packageName = info.activityInfo.packageName;
            ComponentName component = new ComponentName(packageName, appName);
            int componentState = packageManager.getComponentEnabledSetting(component);
            if (componentState == 2) {
                continue;
            }
            int appFlags = info.activityInfo.applicationInfo.flags;
            ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
            if ((appFlags & 0x1) > 0) {
            	continue;
            }
            // This app's own receivers are never counted or disabled.
            if (packageName.equals("com.belvatro.safe")
                    || info.activityInfo.packageName.equals("com.belvatro.safe.remote")
                    || info.activityInfo.packageName.equals("com.belvatro.safe.battery")) {
                continue;
            }
            if (type == 1) {
                count += 1L;
            } else {
            	// The service call and the shell command are separate attempts; a failed service
            	// call is only printed, and the shell step still runs.
            	ITyuSystemService systemService = TyuServiceHelper.getSystemService(this);
            	if (systemService != null) {
            		try {
            			systemService.setComponentEnabledSetting(new ComponentName(packageName, appName), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
            		} catch (Exception e) {
            			e.printStackTrace();
            		}
            	}
                // The component is quoted so the shell receives package/class as a single
                // argument.
                String command = "pm disable " + shellQuote(packageName + "/" + appName);
                try {
                    // If the adb_enabled setting is 0 or below, the whole method returns and no
                    // later receiver is processed. If the setting is missing, the exception is
                    // logged and the loop moves on to the next receiver.
                    if (Settings.Secure.getInt(getContentResolver(), "adb_enabled") <= 0) {
                        return;
                    }
                    try {
                        rootShell.exec(command);
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("app_name", info.loadLabel(packageManager).toString());
                        data.putString("app_desc", getText(R.string.rebuild_app_stop_auto_boot).toString());
                        data.putString("app_package_name", packageName);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                } catch (Settings.SettingNotFoundException e) {
                	ErrorLogger.log(e);
                }
            }
        }
        if (type == 1) {
            receiverCount = count;
            handler.sendEmptyMessage(codeDone);
        }
    }

    /**
     * Wraps a value in single quotes and turns each embedded quote into '\'' (close the quoted
     * text, add an escaped quote, reopen), so a'b becomes 'a'\''b'.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Runs on a worker thread started by the clean button. Kills each selected, non-ignored task,
     * posting a progress message per task, and stores the change in available memory as
     * cleanResult. Any exception stops the remaining work and is logged.
     */
    private void cleanPackages() {
    	Analytics.onEvent(this, "ok");
        try {
            TaskScanner scaner = new TaskScanner(this);
            cleanableApps = scaner.getTasks();
            long freeStart = SystemUtils.getAvailMemory(this);
            for (int i = 0; i < cleanableApps.size(); i++) {
                String packageName = ((TaskItem) cleanableApps.get(i)).getPackageName();
                if ((((TaskItem) cleanableApps.get(i)).isSelected()) && (!scaner.isIgnored(packageName))) {
                    scaner.killTask(packageName);
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("app_name", ((TaskItem) cleanableApps.get(i)).getLabel());
                    data.putString("app_desc", getText(R.string.app_stopped_message).toString());
                    data.putString("app_package_name", packageName);
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            }
            long freeEnd = SystemUtils.getAvailMemory(this);
            cleanResult = SystemUtils.formatSize(freeEnd - freeStart);
            // Available memory can fall while tasks restart; for example, 300 before and 280 after
            // would give a negative size, so "0" is stored instead.
            if ((freeEnd - freeStart) < 0L) {
                cleanResult = "0";
            }
        } catch (Exception ex) {
        	ErrorLogger.log(ex);
        }
    }

    /**
     * Called from the codeScan thread. Adds each found item's size onto cpuCostTotal, sets
     * cacheState to 1 when the total is positive and 2 otherwise, and posts codeDone even if the
     * summing loop fails and logs.
     */
    public void computeJunkSize() {
        JunkScanner task  = new JunkScanner(this);
        List junks = task.scan(2);

        try {
            for (int i = 0; i < junks.size(); i++) {
                JunkItem junk = (JunkItem) junks.get(i);
                cpuCostTotal += junk.size;
            }

            if (cpuCostTotal > 0L) {
                cacheState = 1L;
            } else {
                cacheState = 2L;
            }
        } catch (Exception ex) {
        	ErrorLogger.log(ex);
        }
        handler.sendEmptyMessage(codeDone);
    }

    /**
     * Builds the rows before creating the adapter so the list starts with four entries. Wires the
     * title button to the settings screen and the clean button to a background cleanPackages run.
     * Finally opens a root shell and posts codeScan to start the junk scan.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rebuild_main);
        inflater = LayoutInflater.from(this);
        ActivityTracker.register(this);
        packageManager = getPackageManager();
        buildItems();
        adapter = new SimpleAdapter(this, items, R.layout.rebuild_list_item,
                new String[]{"icon", "title", "summary"},
                new int[]{R.id.icon, R.id.title, R.id.summary});
        setListAdapter(adapter);

        cpuAndMemoryView = (CpuAndMemoryView) findViewById(R.id.CpuAndMemBar);
        cpuAndMemoryView.refresh();
        titleView = new MyTitleView(this);
        titleView.setTitle(R.string.rebuild_title);
        titleView.setButton(1, R.drawable.title_btn_back, new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SystemOptimize.this, SystemOptimizeSet.class);
                startActivity(intent);
            }
        });
        
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout_content);
        listView = (ListView) findViewById(android.R.id.list);
        cleanButton = ((Button) findViewById(R.id.button_fast));
        progressBar = ((ProgressBar) findViewById(R.id.rebuild_progressbar));
        statusText = ((TextView) findViewById(R.id.rebuild_memory_ratio));

        memoryText = ((TextView) findViewById(R.id.rebuild_cpu_memory_title));
        summaryText = ((TextView) findViewById(R.id.more_summary));
        footerText = ((TextView) findViewById(R.id.help_message));

        progressBar.setVisibility(View.GONE);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new Thread(new Runnable() {
                    public void run() {
                        cleanPackages();
                    }
                }).start();
            }
        });

        // Grades the free percentage that buildItems just computed, using the same bands as the
        // codeDone case.
        if (freePercentValue <= 20L) {
            summaryText.setText(R.string.rebuild_status_lack);
        }
        if ((freePercentValue > 20L) && (freePercentValue <= 40L)) {
            summaryText.setText(R.string.rebuild_status_warn);
        }
        if (freePercentValue > 40L) {
            summaryText.setText(R.string.rebuild_status_ok);
        }

        // A root shell is opened when none exists or when the existing one reports an error.
        if (rootShell == null) {
            rootShell = RootShell.open(true);
        } else if (rootShell.getError() != null) {
            rootShell = RootShell.open(true);
        }
        handler.sendEmptyMessage(codeScan);
    }

    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
    }

    /**
     * Positions follow the row order set by buildItems.
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        switch (position) {
            case 0:
                Intent taskIntent = new Intent();
                taskIntent.setClass(this, TaskView.class);
                startActivity(taskIntent);
                returning = false;
                break;
            case 1:
                Intent appIntent = new Intent();
                appIntent.setClass(SystemOptimize.this, CacheListView.class);
                startActivity(appIntent);
                returning = false;
                break;
            case 2:
                Intent bootIntent = new Intent();
                bootIntent.setClass(this, AutoStartList.class);
                startActivity(bootIntent);
                returning = false;
                break;
            // Junk row: requires mounted external storage, and when the last scan found nothing it
            // only shows a toast instead of opening the list.
            case 3:
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    Toast.makeText(this, getString(R.string.rebuild_notify_not_sdcard), Toast.LENGTH_SHORT).show();
                } else if (cacheState == 2L) {
                    Toast.makeText(this, getString(R.string.rebuild_summary_system_debris_after_clean), Toast.LENGTH_SHORT).show();
                } else {
                    Intent junkIntent = new Intent();
                    junkIntent.setClass(this, VestigeFileList.class);
                    startActivity(junkIntent);
                    // Only this row sets returning, so only coming back from the junk list
                    // triggers a fresh junk scan in onResume.
                    returning = true;
                }
                break;
        }
    }

    /**
     * Zeroes the cache and boot counts and recounts both on a worker thread, which posts codeDone
     * after each count and then codeStart. The buildItems call at the end runs immediately with
     * the zeroed counts, so those rows show zero until the worker's codeDone messages rebuild
     * them.
     */
    protected void onResume() {
        super.onResume();
        // A positive junk total from an earlier scan keeps the junk row in its found state.
        if (cpuCostTotal > 0L) {
            cacheState = 1L;
        }
        cacheTotal = 0L;
        receiverCount = 0L;
        // After returning from the junk list the earlier total no longer applies, so it is cleared
        // and a new scan is queued.
        if (returning) {
            cacheState = 0L;
            cpuCostTotal = 0L;
            returning = false;
            handler.sendEmptyMessage(codeScan);
        }
        new Thread(new Runnable() {
            public void run() {
                scanAppCache(1);
                scanBootReceiver(1);
                handler.sendEmptyMessage(codeStart);
            }
        }).start(); 
        buildItems();
    }
}
