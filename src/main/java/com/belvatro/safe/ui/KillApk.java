package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.RemoveClickListener;
import unnamed.CancelClickListener;
import unnamed.KillApkTitleListener;
import unnamed.ItemClickListener;
import unnamed.KillApkHandler;
import unnamed.AppListAdapter;
import unnamed.LoadingDialog;
import unnamed.AppInfoHelper;
import unnamed.CloudSession;
import unnamed.AppInfo2;

public class KillApk extends Activity {

        private MyTitleView titleView;
        private LayoutInflater inflater;
        private LoadingDialog pendingTask = null;         private ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        public ArrayList dataList;
        public PackageManager packageManager;
        public AppListAdapter listAdapter;

        public boolean rootAvailable = true;
        public CloudSession rootShell;
        public boolean scanPending = false;
        public boolean refreshOnResume = false;
        public Handler handler = new KillApkHandler(this);

        public static LoadingDialog setPendingTask(KillApk apk, LoadingDialog task) {
                apk.pendingTask = task;
                return task;
        }

        public static ArrayList getItems(KillApk apk) {
                return apk.items;
        }

        public static void requestUninstall(KillApk apk, String pname) {
                apk.startUninstallActivity(pname);
        }

        public static LoadingDialog getPendingTask(KillApk apk) {
                return apk.pendingTask;
        }

        // 打开系统卸载界面
        private void startUninstallActivity(String pname) {
                try {
                        Uri uri = Uri.fromParts("package", pname, null);
                        startActivity(new Intent("android.intent.action.DELETE", uri));
                } catch (Exception e) {}
        }

        public static LayoutInflater getInflater(KillApk apk) {
                return apk.inflater;
        }

        public boolean deleteApp(String pname) {

                AppInfo2 packInfo = null;

                ApplicationInfo info = null;
                try {
                        info = packageManager.getApplicationInfo(pname, 0);
                        packInfo = new AppInfo2(info, packageManager);
                } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        return true;
                }

                if (!packInfo.getSourceDir().startsWith("/system")) {
                        String cmd = "pm uninstall " + pname;
                        try {

                                if(rootShell == null || rootShell.getError() != null) {
                                        rootShell = CloudSession.start(true);
                                }

                                rootShell.exec(cmd);

                        } catch (Exception e) {}

                } else {
                        String cmd = "mount -o rw,remount system system\n";

                        String delApk = "rm -r " + packInfo.getSourceDir() + "\n";
                        String delOdex = "rm -r " + packInfo.getSourceDir().substring(0, packInfo.getSourceDir().length() - 4) + ".odex" + "\n";
                        String delFile = "rm -r /data/data/" + packInfo.getPackageName() + "\n";
                        cmd += delApk + delOdex  + delFile + "mount -o ro,remount system system\n";

                        try {
                                rootShell.exec(cmd);
                        } catch (Exception e) {

                        }
                }

                File file = new File(packInfo.getSourceDir());

                return !(file.exists());
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.list_empty_two_but);

                if(rootShell == null || rootShell.getError() != null) {
                        rootShell = CloudSession.start(true);
                        String cmd = "ls";
                        try {
                                rootShell.exec(cmd);
                        } catch (Exception e) {

                        }
                }

                // 有值为无root权限
                if(rootShell.getError() != null){
                        rootAvailable = false;
                }else{
                        rootAvailable = true;
                }

                TextView tv = (TextView)findViewById(android.R.id.empty);
                tv.setText(getResources().getString(R.string.deal_result_o3));
                tv.setVisibility(View.GONE);

                Button confirmButton = (Button) findViewById(R.id.add_byself);
                confirmButton.setText(R.string.context_remove);
                confirmButton.setOnClickListener(new RemoveClickListener(this));

                Button cancelButton = (Button) findViewById(R.id.menu_clear_all);
                cancelButton.setText(R.string.cancel);
                cancelButton.setOnClickListener(new CancelClickListener(this));

                inflater = LayoutInflater.from(this); 

                // 设置顶部title
                titleView = (MyTitleView) findViewById(R.id.common_title);
                titleView.setTitleResource(R.string.deal_result);
                titleView.setLeftClickListener(new KillApkTitleListener(this));

                ArrayList<String> apkdangerousList = getIntent().getStringArrayListExtra("danger");
                ArrayList<String> apktrojanList = getIntent().getStringArrayListExtra("trojan");
                ArrayList<String> dangerAppList = getIntent().getStringArrayListExtra("danger_app");
                ArrayList<String> trojanAppList = getIntent().getStringArrayListExtra("trojan_app");
                boolean killAll = getIntent().getBooleanExtra("kill_all", false);
                packageManager = getPackageManager();

                // 已安装
                if (dangerAppList != null) {
                        for (String pname : dangerAppList) {
                                AppInfo2 packInfo = new AppInfo2(pname, packageManager, true);
                                packInfo.loadDetails(this);

                                //获取程序的名称
                                String appName = packInfo.getAppName();
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("name", appName);
                                map.put("pname", pname);
                                map.put("icon", packInfo.loadIcon(this));
                                map.put("check", true);
                                map.put("file_path", packInfo.getFilePath());
                                map.put("flag", true);          // 已安装
                                items.add(map);
                        }
                }

                // 已安装
                if (trojanAppList != null) {
                        for (String pname : trojanAppList) {
                                AppInfo2 packInfo = new AppInfo2(pname, packageManager, true);
                                packInfo.loadDetails(this);

                                //获取程序的名称
                                String appName = packInfo.getAppName();
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("name", appName);
                                map.put("pname", pname);
                                map.put("icon", packInfo.loadIcon(this));
                                map.put("check", true);
                                map.put("file_path", packInfo.getFilePath());
                                map.put("flag", true);          // 已安装
                                items.add(map);
                        }
                }

                // 未安装，恶意
                if (apktrojanList != null) {
                        for (String info : apktrojanList) {
                                if(killAll){
                                        Log.i("test", info);
                                        Map<String, Object> map = AppInfoHelper.buildApkInfoMap(info, this);
                                        map.put("check", true);
                                        map.put("file_path", info);
                                        map.put("flag", false);         // 未安装
                                        items.add(map);
                                }

                        }
                }

                // 未安装，危险插件
                if (apkdangerousList != null) {
                        for (String info : apkdangerousList) {
                                if(killAll){
                                        // 获取应用程序的信息
                                        Map<String, Object> map = AppInfoHelper.buildApkInfoMap(info, this);
                                        map.put("check", true);
                                        map.put("file_path", info);
                                        map.put("flag", false);         // 未安装
                                        items.add(map);
                                }

                        }
                }
                // 生成适配器，数组===》ListItem
                listAdapter = new AppListAdapter(this);

                ListView apkListView = (ListView) findViewById(android.R.id.list);
                apkListView.setAdapter(listAdapter);
                apkListView.setOnItemClickListener(new ItemClickListener(this));
        }

        @Override
        protected void onResume() {
                super.onResume();

                if (refreshOnResume) {
                        refreshOnResume = false;

                        ArrayList removeList = new ArrayList();
                        boolean delete = false;
                        for (int i = 0; i < items.size(); i++) {
                                if((Boolean)items.get(i).get("flag") == true) {
                                        if(AppInfoHelper.isPackageInstalled(KillApk.this, (String)items.get(i).get("pname")) == false) {
                                                removeList.add(items.get(i));
                                                delete = true;
                                        }
                                }
                        }

                        try {
                                for (int i = 0; i < removeList.size(); i++) {
                                        items.remove((removeList.get(i)));
                                }
                                listAdapter.notifyDataSetChanged();
                                if(delete == true) {
                                        Toast.makeText(KillApk.this, getResources().getString(R.string.deal_result_o4), Toast.LENGTH_LONG).show();
                                }
                        } catch (Exception e) {

                        }
                }
        }


}
