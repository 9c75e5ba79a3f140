/*
 * Shows the stored list of detected threats and removes them on request. startScan loads the list
 * from VirusDatabase on a worker thread after a fixed delay and posts 0 or 1. The main-thread
 * handler then shows the result layout or the empty layout, refreshes the adapter, or updates the
 * progress text. Removal runs on another worker thread that uninstalls packages or deletes files,
 * dropping each handled entry from both results and the database. onResume prunes entries whose
 * package or file is gone and, when needRefresh is set, rechecks removedList and warns about
 * system apps still installed.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.LoadingDialog;
import unnamed.VirusListAdapter;
import unnamed.AppUtils;
import unnamed.ActivityTracker;
import unnamed.ErrorLogger;
import unnamed.RootShell;
import unnamed.AppInfo;
import unnamed.VirusDatabase;
import unnamed.AlertDialogBuilder;

public class TrojanKillResultActivity extends Activity implements View.OnClickListener {
    /**
     * Read from the from_statue extra, default 0; above 0 the headers report a scan result,
     * otherwise a post-clean state.
     */
    int fromStatus = 1;//扫描状态
    TextView titleText;//扫描情况文字提示控件
    TextView summaryText;//显示扫描提示控件
    LinearLayout contentLayout; //存在病毒文件的布局
    LinearLayout emptyLayout; //不存在病毒文件的布局
    private LoadingDialog progressDialog; // 等待Dialog
    /**
     * Number of scanned files from the all_count extra, shown in the summary line.
     */
    int totalCount = 0;
    MyTitleView titleView;
    /**
     * Set in onCreate from whether the root shell reports an error after a test command.
     */
    boolean rootAvailable = false;
    RootShell rootShell;
    /**
     * Entries are HashMaps with a pname and a type: type "0" means pname is a package name, and
     * type "1" means it is a file path.
     */
    public ArrayList results;
    /**
     * When true, the next onResume rechecks removedList and resets this flag.
     */
    public boolean needRefresh = false;
    public ArrayList removedList;
    /**
     * Counts from the last removal pass: entries removed after deletion, and entries dropped
     * because nothing was left to remove.
     */
    public int deletedCount;
    public int missingCount;
    /**
     * Number of removedList entries still installed under /system/ at the last refresh; shown in
     * the warning dialog.
     */
    int systemCount;
    /**
     * Runs on the main thread: 0 shows the result layout, 1 shows the empty layout, 2 refreshes
     * the list, and 3 puts the pname extra into the progress dialog text.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    updateView(true);
                    break;
                case 1:
                    updateView(false);
                    break;
                case 2:
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setMessage(" 正在删除 ： " + (String) msg.getData().getString("pname"));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    TextView deleteButton;
    public ListView listView;
    public VirusListAdapter adapter;
    public PackageManager packageManager;
    public VirusDatabase scanDb;
    public LayoutInflater inflater;

    /**
     * These static accessors give code outside the class access to the private dialog field and to
     * launchUninstall.
     */
    public static LoadingDialog getProgressDialog(TrojanKillResultActivity trojanKillResultActivity) {
		return trojanKillResultActivity.progressDialog;
	}

	public static LoadingDialog setProgressDialog(TrojanKillResultActivity trojanKillResultActivity, LoadingDialog progressDialog) {
		trojanKillResultActivity.progressDialog = progressDialog;
		return progressDialog;
	}

	public static void uninstallPackage(TrojanKillResultActivity trojanKillResultActivity, String packageName) {
		trojanKillResultActivity.launchUninstall(packageName);
	}

	/**
	 * Opens the system uninstall prompt for the package through a DELETE intent with a package:
	 * URI; any failure to start it is ignored.
	 */
	private void launchUninstall(String packageName) {
        try {
            Uri uri = Uri.fromParts("package", packageName, null);
            startActivity(new Intent("android.intent.action.DELETE", uri));
        } catch (Exception e) {
        }
    }

    /**
     * Warning whose text is formatted with systemCount; its button listener is empty.
     */
    private void showDeleteDialog() {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        alertDialogBuilder.setTitle(R.string.common_title_tips);
        alertDialogBuilder.setMessage(String.format(getResources().getString(R.string.rebuild_uninstall_confirm_dialog_detail), systemCount));
        alertDialogBuilder.setButton(R.string.stop_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Creates the dialog once and reuses it. results is created or emptied here before the worker
     * starts, which keeps it non-null for onResume and the click handlers. The worker waits 3
     * seconds, replaces results with the database list, and posts 0 when the list has entries, 1
     * otherwise.
     */
    void startScan() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.trojan_scanning));
        }
        progressDialog.show();
        if (results == null) {
            results = new ArrayList();//没有结果就新建
        } else {
            results.clear();//有结果就清空原有
        }
        scanDb = new VirusDatabase(this);
        Thread backgroundThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(3000);
                    results = scanDb.getVirusList();
                    handler.sendEmptyMessage(results != null && results.size() > 0 ? 0 : 1);
                    progressDialog.dismiss();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        });
        backgroundThread.start();
    }

    /**
     * hasVirus picks the layout, and fromStatus above 0 picks scan-report text over post-clean
     * text. The count bar and the button label follow results.size(); the label matches onClick,
     * which deletes when entries exist and finishes otherwise.
     */
    public void updateView(boolean hasVirus) {
        if (hasVirus) {
        	//存在病毒的情况
            contentLayout.setVisibility(View.VISIBLE);//显示病毒文件列表
            emptyLayout.setVisibility(View.GONE);//不显示Empty布局
            if (fromStatus > 0) {
                titleText.setText("查杀结果");
                summaryText.setText("共扫描文件：" + totalCount + "个");
            } else {
                titleText.setText("为了保证你的手机安全,");
                summaryText.setText("请尽快清除病毒!");
            }
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            if (fromStatus > 0) {
                titleText.setText("未发现问题项");
                summaryText.setText("共扫描文件：" + totalCount + "个");
            } else {
                titleText.setText("病毒已被清除,");
                summaryText.setText("请继续保持!");
            }
        }
        countBar.setBold(true);
        countBar.highlightText("病毒:" + results.size() + "个", "" + results.size(), R.color.big_blue_bg_color);
        if (results.size() > 0) {
            deleteButton.setText(R.string.rebuild_uninstall_all);
        } else {
            deleteButton.setText(R.string.blockuse_delete_finish);
        }
    }
    MyTextextView countBar;

    /**
     * Installed apps outside /system are removed with pm uninstall through the root shell,
     * reopened if absent or failing. Apps under /system are removed by remounting system
     * read-write, deleting the apk, its odex and its data directory, then remounting read-only.
     * Returns true when the package is not found or its apk file no longer exists. Shell failures
     * are swallowed, so that file check is the only success test.
     */
    public boolean removePackage(String pname) {
        AppInfo appInfo = null;
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(pname, 0);
            appInfo = new AppInfo(info, packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null && !appInfo.getSourceDir().startsWith("/system")) {
            String command = "pm uninstall " + pname;
            try {
                if (rootShell == null || rootShell.getError() != null) {
                    rootShell = RootShell.open(true);
                }
                rootShell.exec(command);
            } catch (Exception e) {
            }
        } else if (appInfo != null) {
            String path = appInfo.getSourceDir();
            // Single quotes in the path are escaped as '\'' because the path is placed inside
            // single quotes below.
            if (appInfo.getSourceDir() != null && appInfo.getSourceDir().contains("'")) {
                path = path.replace("'","'\\''");
            }
            String rmApp = "rm -r '" + path + "'\n";
            // The odex path drops the last four characters of the apk path: /system/app/Foo.apk
            // gives /system/app/Foo.odex.
            String rmOdex = "rm -r '" +  path.substring(0, path.length() - 4)  + ".odex'\n";
            String rmData = "rm -r /data/data/" + appInfo.getPackageName() + "\n";
            String command = "mount -o rw,remount system system\n" + rmApp + rmOdex + rmData + "mount -o ro,remount system system\n";
            try {
                rootShell.exec(command);
            } catch (Exception e) {
            }
        }
        return appInfo == null || !new File(appInfo.getSourceDir()).exists();
    }


    /**
     * Removes only the first entry whose pname matches and returns at once, so the index shift
     * after removal never matters; null arguments or no match return false.
     */
    public boolean removeFromList(String pname, ArrayList list) {
        if (pname == null || list == null) {
            return false;
        }
        int count = list.size();
        for (int i = 0; i < count; i++) {
            String name = (String) ((HashMap) list.get(i)).get("pname");
            if (pname.equals(name)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Walks backwards so removing an entry does not skip the next one. Type "0" entries go when
     * the package is no longer installed, type "1" entries when the file is gone, and any other
     * type is always dropped. Each removal also deletes the database record.
     */
    public void pruneMissing() {
        for (int i = results.size() - 1; i >= 0; i--) {
            HashMap target = (HashMap) results.get(i);
            if (((String) target.get("type")).equals("0")) {
                if (!AppUtils.isInstalled(this, (String) target.get("pname"))) {
                    scanDb.remove((String) target.get("pname"));
                    results.remove(i);
                }
            } else if (((String) target.get("type")).equals("1")) {
                if (!(new File((String) target.get("pname"))).exists()) {
                    scanDb.remove((String) target.get("pname"));
                    results.remove(i);
                }
            } else {
                scanDb.remove((String) target.get("pname"));
                results.remove(i);
            }
        }
    }

    /**
     * The delete button starts a removal pass when entries exist and closes the screen otherwise;
     * the title's left view also closes it.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cardViewAddBtn: {
                if (results.size() > 0) {
                    deletedCount = 0;
                    missingCount = 0;
                    progressDialog = new LoadingDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("正在删除");
                    progressDialog.show();
                    Thread uninstallThread = new Thread(new Runnable() {
                        public void run() {
                            if (results != null && results.size() > 0) {
                                int i = 0;
                                // Backward iteration keeps indexes valid while entries are
                                // removed, and each removal posts 0 so the count and header update
                                // while the pass runs.
                                for (i = results.size() - 1; i >= 0; i--) {
                                    String value = (String) ((HashMap) results.get(i)).get("pname");
                                    if (AppUtils.isInstalled(TrojanKillResultActivity.this, value)) {
                                        // An entry is removed only when removePackage reports
                                        // success; a failed uninstall leaves it in the list.
                                        if (TrojanKillResultActivity.this.removePackage(value)) {
                                            scanDb.remove(value);
                                            deletedCount += 1;
                                            results.remove(i);
                                            handler.sendEmptyMessage(0);
                                        }
                                    } else if ("1".equals(((HashMap) results.get(i)).get("type")) && new File(value).exists()) {
                                        if (new File(value).delete()) {
                                            scanDb.remove(value);
                                            deletedCount += 1;
                                            results.remove(i);
                                            handler.sendEmptyMessage(0);
                                        }
                                    } else {
                                        missingCount += 1;
                                        scanDb.remove(((HashMap) results.get(i)).get("pname").toString());
                                        results.remove(i);
                                        handler.sendEmptyMessage(0);
                                    }
                                }
                            }
                            // Posted once the loop ends; message 1 shows the empty layout.
                            handler.sendEmptyMessage(1);
                            progressDialog.dismiss();
                        }
                    });
                    uninstallThread.start();
                } else {
                    finish();
                }
            }
            break;
            case R.id.title_left: {
                finish();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Reads the from_statue and all_count extras and probes a root shell with ls to set
     * rootAvailable. Then wires item clicks to the uninstall prompt for that entry, starts the
     * scan and attaches the adapter.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anti_trojan_virus_result);
        titleView = new MyTitleView(this);
        titleView.setTitle(R.string.virus_result_activity_title);
        titleView.setButton(1, R.drawable.title_btn_back, new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        contentLayout = (LinearLayout) findViewById(R.id.virus_result_content);
        contentLayout.setVisibility(View.GONE);
        emptyLayout = (LinearLayout) findViewById(R.id.virus_result_empty);
        emptyLayout.setVisibility(View.GONE);
        fromStatus = getIntent().getIntExtra("from_statue", 0);
        totalCount = getIntent().getIntExtra("all_count", 0);

        titleText = (TextView) findViewById(R.id.virus_title);
        summaryText = (TextView) findViewById(R.id.virus_summary);
        countBar = (MyTextextView) findViewById(R.id.virus_count);
        deleteButton = (TextView) findViewById(R.id.cardViewAddBtn);
        deleteButton.setOnClickListener(this);
        listView = (ListView)findViewById(android.R.id.list);
        // A new shell is opened only when none exists or the current one reports an error; the
        // check below then reads getError after the ls call.
        if (rootShell == null || rootShell.getError() != null) {
            rootShell = RootShell.open(true);
        	try {
        		rootShell.exec("ls");
        	} catch (Exception e) {
        	}
        }
        if (rootShell.getError() != null) {
            rootAvailable = false;
        } else {
            rootAvailable = true;
        }
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Guards against an empty list; a click passes the entry's pname as the package to
                // uninstall.
                if (results.size() > 0) {
                    launchUninstall((String) ((HashMap) results.get(position)).get("pname"));
                }
            }
        });
        startScan();//开始扫描
        ActivityTracker.register(this);
        inflater = LayoutInflater.from(this);
        packageManager = getPackageManager();
        adapter = new VirusListAdapter(this);
        listView.setAdapter(adapter);
    }

    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
    }

    /**
     * Runs on every return to this screen, for example from the uninstall prompt. Drops entries
     * whose package is uninstalled or whose file is gone; unlike pruneMissing, any type other than
     * "0" is checked as a file. Then refreshes the list with message 2.
     */
    public void onResume() {
        super.onResume();
        for (int i = results.size() - 1; i >= 0; i--) {
            HashMap target = (HashMap) results.get(i);
            if (((String) target.get("type")).equals("0")) {
                if (!AppUtils.isInstalled(this, (String) target.get("pname"))) {
                    scanDb.remove((String) target.get("pname"));
                    results.remove(i);
                }
            } else if (!(new File((String) target.get("pname"))).exists()) {
                scanDb.remove((String) target.get("pname"));
                results.remove(i);
            }
        }
        handler.sendEmptyMessage(2);
        // Rechecks removedList: entries no longer installed count as missing and leave results,
        // while installed ones under /system/ are counted into systemCount, which triggers the
        // warning dialog.
        if (needRefresh) {
            systemCount = 0;
            needRefresh = false;
            for (int i = 0; i < removedList.size(); i++) {
                HashMap target = (HashMap) removedList.get(i);
                String pname = (String) target.get("pname");
                if (AppUtils.isInstalled(this, pname)) {
                    if (pname != null) {
                        ApplicationInfo info = null;
                        try {
                            info = packageManager.getApplicationInfo(pname, 0);
                            AppInfo appInfo = new AppInfo(info, packageManager);
                            if (appInfo.getSourceDir().startsWith("/system/")) {
                            	systemCount += 1;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                	missingCount += 1;
                	results.remove(target);
                }
            }
            // Posts 0 or 1 so the layout matches whether any entries remain.
            if (results.size() > 0){
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(1);
            }
            if (systemCount > 0) {
            	showDeleteDialog();
            }
        }
    }
}
