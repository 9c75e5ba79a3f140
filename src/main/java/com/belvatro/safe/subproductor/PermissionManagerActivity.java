/*
 * Shows a page for a separate permission-manager app, or forwards to that app once it is
 * installed. onCreate builds the content view, configures the title bar and registers a receiver
 * for download-success and refresh broadcasts; onDestroy unregisters it, pairing with that
 * registration. Each onResume checks the installed package. If it is absent, the download records
 * decide state and the button text, and PermissionActionListener is attached. Static accessors
 * give other classes access to state, apkName and the button.
 */
package com.belvatro.safe.subproductor;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.io.File;
import java.util.List;

import unnamed.DownloadInfo;
import unnamed.DownloadHelper;
import unnamed.ContentViewBuilder;
import unnamed.PermissionActionListener;
import unnamed.PermissionDownloadReceiver;
import unnamed.PermissionTitleListener;
import unnamed.ToastUtil;

public class PermissionManagerActivity extends AbstractActivity {

    private MyTitleView titleView;
    private ContentViewBuilder contentLoader;
    private View contentView;
    
    private Button actionButton;
    private PermissionDownloadReceiver downloadReceiver;

    /**
     * A bare file name until findDownloadTask swaps in the full path of a matching record; the new
     * value persists across resumes.
     */
    private String apkName = "PermMgtMainActivity.apk";
    /**
     * 0 before the first resume, then 1 when no record or file is usable, 2 when a status-4
     * record's file exists, 3 for any other status.
     */
    private int state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentLoader = new ContentViewBuilder(this, R.layout.permission_main_view);
        contentView = contentLoader.getView();
        setContentView(contentView);
        titleView = (MyTitleView) findViewById(R.id.title_layout);
        titleView.setTitle(R.string.product_permission_title);
        titleView.setTitleListener(new PermissionTitleListener(this));
        
      //////////////////////接收下载完成与刷新广播/////////////////////////////////
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belvatro.action.download.DOWNLOAD_SUCCESS");
        intentFilter.addAction("com.belvatro.recomment.refresh");
        
        downloadReceiver = new PermissionDownloadReceiver(this,null);
        registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy(); it relies on the registration done in onCreate having
        // happened.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // There is no packageName field here; this literal is the only package checked and
        // launched.
        if(ToastUtil.isPackageInstalled(this, "com.belvatro.permmgt")){
            final Intent intent = getPackageManager().getLaunchIntentForPackage("com.belvatro.permmgt");
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("from_anguan", true);
            startActivity(intent);
            finish();
        }else{
            View bottomLayout = findViewById(R.id.bottom_layout);
            actionButton = ((Button) bottomLayout.findViewById(R.id.downloadCencleBt));
            // 返回提示不可见
            ((Button) bottomLayout.findViewById(R.id.feedback_tips_layout)).setVisibility(View.GONE);
            actionButton.setEnabled(true);
            actionButton.setText("下载安装");
            // 首先搜索一遍，看看这个组件的下载任务
            DownloadInfo rec = findDownloadTask();
            // 看看是不是已经下载了
            if(rec==null){
                state = 1;
            }else if (rec.getStatus() == 4) {
                if (isApkPresent()) {
                    actionButton.setText("点击安装");
                    state = 2;
                } else {
                    state = 1;
                }
            } else {
                state = 3;
                // 已经存在下载任务，显示进度，并等待下载完毕
                actionButton.setText("下载中");
            }
            
            actionButton.setOnClickListener(new PermissionActionListener(this));
        }
    }
    
    /*
     * 检查是否存在这个组件
     */
    private boolean isApkPresent() {
        // While apkName is still a bare name, this is resolved against the process working
        // directory.
        return new File(apkName).exists();
    }

    /*
     * 搜索用于下载这个组件的任务
     */
    private DownloadInfo findDownloadTask() {
        List<DownloadInfo> list = DownloadHelper.getRecords(this);
        DownloadInfo rec = null;
        for (DownloadInfo task : list) {
            // 如果下载List中没有该任务，则使用默认名称
            if (task.getFilePath().contains(apkName)) {
                // Example: a record path /x/PermMgtMainActivity.apk matches and becomes apkName,
                // so later records must contain that full path to match.
                apkName = task.getFilePath();
                rec = task;
            }
        }
        // 如果任务已经完成，但是文件却不在了，就把任务删掉
        if (rec != null && rec.getStatus() == 4
                && !isApkPresent()) {
            DownloadHelper.removeRecord(this, rec);
        }
        // A removed status-4 record is still returned, so onResume reaches its status-4 branch,
        // finds no file and sets state 1.
        return rec;
    }
    
    /**
     * Static accessors take the activity as a parameter because the fields are private.
     */
    public static int getState(PermissionManagerActivity activity){
        return activity.state;
    }
    
    /**
     * The assignment's value is returned, so this gives back the state just stored.
     */
    public static int setState(PermissionManagerActivity activity,int state){
        return activity.state = state;
    }
    
    public static String getApkName(PermissionManagerActivity activity){
        return activity.apkName;
    }
    
    public static Button getActionButton(PermissionManagerActivity activity){
        return activity.actionButton;
    }

}
