/*
 * Builds a cleanup settings screen with five checkable rows (cache, apk, temp, log, record) and
 * one row for downloaded install packages. setupViews finds each row's check_click view, tags it 1
 * to 6 and sends its clicks to onClick. onClick toggles rows 1 to 5, or for row 6 opens dialog
 * 1100 when there is data to delete. The checkable rows start from stored options and each gets
 * its own listener. The install row shows the package count and total size from
 * InstallPackageLoader. onCreateDialog builds the confirm and cancel dialog for id 1100.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.R;

import java.util.List;

import unnamed.ClearCacheClickListener;
import unnamed.ClearApkClickListener;
import unnamed.ClearTempClickListener;
import unnamed.ClearLogClickListener;
import unnamed.ClearRecordClickListener;
import unnamed.CancelClearListener;
import unnamed.ConfirmClearListener;
import unnamed.DownloadSetHandler;
import unnamed.ShowClearDialogListener;
import unnamed.AppUtils;
import unnamed.ActivityTracker;
import unnamed.AppPreferences;
import unnamed.InstallPackageInfo;
import unnamed.InstallPackageLoader;
import unnamed.AlertDialogBuilder;

public class SoftWareDownloadSetActivity extends SetActivity{

    View cacheView;
    View apkView;
    View tempView;
    View logView;
    View recordView;
    public View installerView;
    
    MyTitleView titleView;
  
    
    /**
     * Both counters are filled by setupViews, and the size is added onto the field, so setupViews
     * must run only once per instance.
     */
    public int installerCount=0;
    public long installerSize=0;
    
    public Handler handler = new DownloadSetHandler(this);
    void setupViews(){
    	
        // Every row contains a child with the same check_click id, so each lookup is scoped to its
        // own row container.
        cacheView=(View)findViewById(R.id.cache).findViewById(R.id.check_click);
        cacheView.setOnClickListener(this);
        apkView=(View)findViewById(R.id.apk).findViewById(R.id.check_click);
        apkView.setOnClickListener(this);
        tempView=(View)findViewById(R.id.temp).findViewById(R.id.check_click);
        tempView.setOnClickListener(this);
        logView=(View)findViewById(R.id.log).findViewById(R.id.check_click);
        logView.setOnClickListener(this);
        recordView=(View)findViewById(R.id.record).findViewById(R.id.check_click);
        recordView.setOnClickListener(this);
        installerView=(View)findViewById(R.id.install).findViewById(R.id.check_click);
        installerView.setOnClickListener(this);
        
        // These integers are the values onClick switches on; a changed tag needs a matching case
        // there.
        cacheView.setTag(1);
        apkView.setTag(2);
        tempView.setTag(3);
        logView.setTag(4);
        recordView.setTag(5);
        installerView.setTag(6);
        
        // Each row is bound through the inherited helper with its label, its saved option from
        // AppPreferences and its own click listener.
        bindCheckItemWithListener(cacheView, R.string.clear_privacy_cm, 0, AppPreferences.getClearCacheOption(this), new ClearCacheClickListener(this));
        bindCheckItemWithListener(apkView, R.string.clear_privacy_co, 0, AppPreferences.getClearApkOption(this), new ClearApkClickListener(this));
        bindCheckItemWithListener(tempView, R.string.clear_privacy_ck, 0, AppPreferences.getClearTempOption(this), new ClearTempClickListener(this));
        bindCheckItemWithListener(logView, R.string.clear_privacy_cl, 0, AppPreferences.getClearLogOption(this), new ClearLogClickListener(this));
        bindCheckItemWithListener(recordView, R.string.clear_privacy_cp, 0, AppPreferences.getClearRecordOption(this), new ClearRecordClickListener(this));
        
        
        List installList=InstallPackageLoader.load(this, 4);
        // A null or empty list leaves both counters at 0 and shows "共0个 0M". That makes a row 6
        // click show a toast instead of the dialog.
        if(!(installList==null||installList.size()<=0)){
            installerCount=installList.size();
            for(int i=0;i<installerCount;i++){
                // For example, two packages of 1000 and 2500 give installerCount 2 and
                // installerSize 3500. The row text is then "共2个" followed by AppUtils.formatSize
                // of 3500.
                installerSize+=((InstallPackageInfo)installList.get(i)).getSize();
            }
            setItemText(installerView,"清理下载安装包", "共"+installerCount+"个"+AppUtils.formatSize(installerSize,3));
        }else{
    	   setItemText(installerView, "清理下载安装包", "共0个 0M");
    	}
    }
    
    

    /**
     * Builds and shows at once a confirm dialog in style 3, whose OK button runs
     * ShowClearDialogListener.
     */
    public void showClearDialog(){
        new AlertDialogBuilder(this).setTitle(R.string.confirm).setMessage(R.string.other_tips).setStyle(3).setPositiveButton(R.string.ok, new ShowClearDialogListener(this)).setNegativeButton(R.string.cancel, null).show();
    }

    public void onClick(View v) {
        // A missing or non-Integer tag makes the cast throw, the catch leaves pos at -1, and the
        // switch ignores it.
        int pos=-1;
        try{
            pos=(Integer)v.getTag();
        }catch(Exception e){}
        switch(pos){
            case 1:
                toggleCheckBox(cacheView);
                break;
            case 2:
                toggleCheckBox(apkView);
                break;
            case 3:
                toggleCheckBox(tempView);
                break;
            case 4:
                toggleCheckBox(logView);
                break;
            case 5:
            	toggleCheckBox(recordView);
                break;
            case 6:
                // Both the count and the summed size must be positive, so packages that all report
                // size 0 still produce the toast.
                if(installerCount>0&&installerSize>0){
                    // As a managed dialog, id 1100 is built by onCreateDialog on first use and
                    // reused on later shows.
                    showDialog(1100);
                }else{
                    Toast.makeText(this, "没有数据可以删除", Toast.LENGTH_LONG).show();
                }
                break;
            default:
        }
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ActivityTracker.add(this);
        
        setContentView(R.layout.soft_download_set);
        
       
        titleView=new MyTitleView(this);
        titleView.setTitle(R.string.pmm_cm_textview);
        
        setupViews();
       
    }
    @Override
    protected Dialog onCreateDialog(int id) {
    	 // Any id other than 1100 returns null.
    	 Dialog dialog=null;
         switch(id){
             case 1100:
                 dialog=new AlertDialogBuilder(this).setTitle("提示").setMessage("是否要清理下载安装包")
                     .setPositiveButton(android.R.string.ok, new ConfirmClearListener(this))
                     .setNegativeButton(android.R.string.cancel, new CancelClearListener(this)).create();
                 break;
             default:
                 break;
         }
         return dialog;
    }
    
    protected void onDestroy() {
        super.onDestroy();
        
        ActivityTracker.remove(this);
    }
}
