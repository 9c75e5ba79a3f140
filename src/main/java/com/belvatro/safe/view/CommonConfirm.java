/*
 * Shows one confirmation pop-up, chosen by the integer "type" extra of the launching intent, and
 * then acts on the user's answer. onCreate builds the handler and the four dialog listeners, and
 * then calls handleIntent. handleIntent reads the extras for that type, stores state in fields
 * (paths, sizes, tip strings, target file or package) and opens a dialog through one of the
 * showConfirmDialog overloads. handleButton later switches on the same type and reads those fields
 * to delete files, start an activity, record a choice or run a plan, then closes the dialogs and
 * finishes. A type that builds no dialog finishes the activity at once.
 */
package com.belvatro.safe.view;

import com.belvatro.safe.R;
import com.belvatro.safe.flowwatch.FlowStatisticsActivity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.safe.common.ExecuteRoot;
import com.belvatro.safe.optimize.model.AppCacheInfoPathsBaseItem;
import com.belvatro.safe.optimize.model.AppCacheInfosBaseItem;
import com.belvatro.safe.optimize.model.AppFilePathInfo;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.vipcenter.secret.bean.ApkListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AlertDialogBuilder;
import unnamed.ApkDeleteManager;
import unnamed.BigFileChecker;
import unnamed.CancelClickListener;
import unnamed.ConfirmClickListener;
import unnamed.ConfirmHandler;
import unnamed.DataCheckChangeListener;
import unnamed.DeviceStateChecker;
import unnamed.DialogCancelListener;
import unnamed.FileCheckThread;
import unnamed.OptionClickListener;
import unnamed.PluginInfo;
import unnamed.PluginManager;
import unnamed.PopupDialog;
import unnamed.SignatureUtil;
import unnamed.SimUtil;
import unnamed.SizeFormatter;
import unnamed.SmsConfirmManager;
import unnamed.ToastUtil;

public class CommonConfirm extends AbstractActivity {
    /**
     * Selects the pop-up kind from the intent. Both handleIntent and handleButton switch on it, so
     * each case number must mean the same thing in both places.
     */
    public int type = 0;
    
    private CheckBox apkCheckBox = null;
    /**
     * The pending APK list is copied here when the type 1000 dialog is built, so the files deleted
     * on confirm are the same ones counted in its message.
     */
    private ArrayList apkItems = null;
    /**
     * Vestige file paths as split by loadVestigeInfo. Selected paths (fileWhiteLisst set) are
     * deleted only when the dialog's checkbox is ticked; unselected paths are deleted on every
     * confirm.
     */
    private List selectedPaths = null;
    private List unselectedPaths = null;
    private String apkDeleteTip = null;
    private String vestigePackage = null;
    /**
     * Byte totals of the two path lists. The vestige dialog is shown only when at least one of
     * them is nonzero.
     */
    private long selectedSize = 0;
    private long unselectedSize = 0;
    
    private CheckBox fileCheckBox = null;
    /**
     * File used by type 1002. It is built from targetPath in showDeleteFileDialog and deleted when
     * the user confirms.
     */
    private File targetFile = null;
    private String targetPath = null;
    private String fileDeleteTip = null;
    /**
     * Plan name for types 7 and 8. It goes into the delayed handler message and is passed to the
     * plan runner on confirm.
     */
    private String planName = null;
    
    private ConfirmHandler handler = null;
    private PopupDialog popupDialog = null;
    ComponentName component = null;
    public SmsConfirmManager smsManager = null;
    private ExecuteRoot rootExecutor = null;
    
    private Dialog dialog = null;
    private String targetPackage = null;
    private String phoneNumber = null;
    private Intent intent = null;
    
    private String appLabel = null;
    private long cleanedSize = 0; //已经清理的大小
    private String highFlowPackage = null;
    /**
     * Once set, the check at the end of handleIntent finishes the activity whenever the chosen
     * case built no dialog.
     */
    private boolean intentHandled = false; //检验intent是否进入处理流程
    
    /**
     * Set from outside through setDeleteChecked. It is reset to false each time the vestige dialog
     * is built, so selected paths are kept unless the box is ticked again.
     */
    private boolean deleteChecked = false;
    private AlertDialogBuilder dialogBuilder;
    private DialogInterface.OnClickListener optionListener; //选择监听对象
    private DialogInterface.OnClickListener confirmListener;
    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnCancelListener dismissListener;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features can only be requested before any content is set, so this call comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        intent = this.getIntent();
        if (intent != null) {
            try{    
                // Created before the listeners and before handleIntent, because the code that
                // follows posts and removes messages on it.
                handler = new ConfirmHandler(this, this);
                type = intent.getIntExtra("type", 0);
                this.initConfirmListener();
                this.initCancelListener();
                this.initDismissListener();
                this.initOptionListener(); 
                this.handleIntent();
            }catch(Exception ex){
                ex.printStackTrace();
                this.finish();
            }
        }
        else {
            this.finish();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks its window, so both dialogs
        // are dismissed before the references are dropped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        popupDialog = null;
        if (handler != null) {
            handler = null;
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * Common exit after a dialog is answered: dismisses both dialogs and finishes the activity.
     */
    private void closeDialogs(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        popupDialog = null;
        this.finish();
    }
    
    private void initConfirmListener() {
        this.confirmListener = new ConfirmClickListener(this);
    }
    
    private void initCancelListener() {
        this.cancelListener = new CancelClickListener(this);
    }
    
    private void initDismissListener() {
        this.dismissListener = new DialogCancelListener(this);
    }
  
    private void initOptionListener(){
        this.optionListener = new OptionClickListener(this);
    }
    
    /**
     * Builds and shows the dialog. Any id of zero or less (callers pass -1) omits that title, icon
     * or button, and a null or empty message is skipped. The neutral button goes to
     * optionListener, and a cancel by back key goes to dismissListener. The result is stored in
     * dialog, which handleIntent checks to decide whether to finish.
     */
    private void showConfirmDialog(int titleId, int iconId, SpannableString message, int positiveId, int negativeId, int neutralId) {
        this.dialogBuilder = new AlertDialogBuilder(this);
        if (titleId > 0) {
            this.dialogBuilder.setTitle(titleId);
        }
        if (iconId > 0) {
            this.dialogBuilder.setIcon(iconId);
        }
        if (message != null && message.length() > 0) {
            this.dialogBuilder.setMessage(message);
        }
        if (positiveId > 0) {
            this.dialogBuilder.setPositiveButton(positiveId, this.confirmListener);
        }
        if (negativeId > 0) {
            this.dialogBuilder.setNegativeButton(negativeId, this.cancelListener);
        }
        if (neutralId > 0) {
            this.dialogBuilder.setNeutralButton(neutralId, this.optionListener);
        }
        this.dialogBuilder.setOnCancelListener(this.dismissListener);
        this.dialog = this.dialogBuilder.create();
        this.dialog.show();
    }
    
    /**
     * Same steps as the overload above, but takes a custom content view instead of a neutral
     * button. A null view leaves only the message.
     */
    private void showConfirmDialog(int titleId, int iconId, SpannableString message, int positiveId, int negativeId, View contentView) {
        this.dialogBuilder = new AlertDialogBuilder(this);
        if (titleId > 0) {
            this.dialogBuilder.setTitle(titleId);
        }
        if (iconId > 0) {
            this.dialogBuilder.setIcon(iconId);
        }
        if (message != null && message.length() > 0) {
            this.dialogBuilder.setMessage(message);
        }
        if (positiveId > 0) {
            this.dialogBuilder.setPositiveButton(positiveId, this.confirmListener);
        }
        if (negativeId > 0) {
            this.dialogBuilder.setNegativeButton(negativeId, this.cancelListener);
        }
        if (contentView != null) {
            this.dialogBuilder.setView(contentView);
        }
        this.dialogBuilder.setOnCancelListener(this.dismissListener);
        this.dialog = this.dialogBuilder.create();
        this.dialog.show();
    }
    
    /**
     * Plain-text variant with only confirm and cancel buttons.
     */
    private void showConfirmDialog(int titleId, int iconId, String message, int positiveId, int negativeId) {
        this.dialogBuilder = new AlertDialogBuilder(this);
        if (titleId > 0) {
            this.dialogBuilder.setTitle(titleId);
        }
        if (iconId > 0) {
            this.dialogBuilder.setIcon(iconId);
        }
        if (message != null && message.length() > 0) {
            this.dialogBuilder.setMessage(message);
        }
        if (positiveId > 0) {
            this.dialogBuilder.setPositiveButton(positiveId, this.confirmListener);
        }
        if (negativeId > 0) {
            this.dialogBuilder.setNegativeButton(negativeId, this.cancelListener);
        }
        this.dialogBuilder.setOnCancelListener(this.dismissListener);
        this.dialog = this.dialogBuilder.create();
        this.dialog.show();
    }
    
    private void handleIntent() {
        if (intent != null) {
            intentHandled = true;
            switch (type) {
                case 0: {
                    // Type 0 asks whether SMS from this number is allowed. With no number nothing
                    // is shown, and the activity finishes after the switch.
                    this.phoneNumber = intent.getStringExtra("number");
                    if (this.phoneNumber != null && this.phoneNumber.length() > 0) {
                        this.smsManager = SmsConfirmManager.getInstance(this);
                        this.showConfirmDialog(R.string.confirm_title_warn, 
                                R.drawable.confirm_dialog_icon, 
                                this.getString(R.string.sms_send_from) + this.phoneNumber + this.getString(R.string.sms_send_ask), 
                                R.string.confirm_ok, 
                                R.string.confirm_cancel);
                    }
                    break;
                }
                case 2: {
                    // Type 2 keeps targetPackage for checkTargetPackage, which runs on confirm.
                    // The dialog appears only when a non-empty name is given.
                    targetPackage = intent.getStringExtra("packageName");
                    String softName = intent.getStringExtra("name");
                    if (softName != null && softName.length() > 0) {
                        this.showConfirmDialog(R.string.confirm_title_warn, 
                                R.drawable.confirm_dialog_icon, 
                                softName + this.getString(R.string.download_install_tip), 
                                android.R.string.ok, 
                                R.string.cancel);
                    }
                    break;
                }
                case 3: {
                    vestigePackage = intent.getStringExtra("packageName");
                    if (vestigePackage != null && vestigePackage.length() > 0) {
                        this.loadVestigeInfo();
                    }
                    break;
                }
                case 4: {
                    this.showConfirmDialog(R.string.confirm_title_tip, 
                            -1, 
                            this.getString(R.string.block_tip_message), 
                            R.string.confirm_ok, 
                            R.string.confirm_cancel);
                    break;
                }
                case 7:
                case 8: {
                    this.planName = intent.getStringExtra("planname");
                    String splanName = intent.getStringExtra("name");
                    if (this.planName != null && this.planName.length() > 0 && splanName != null && splanName.length() > 0) {
                        if (handler != null) {
                            // Posts a message whose what is the type, with the plan name under
                            // "message", due after 10 * 1000 = 10000 ms. handleButton removes it
                            // if the user answers first.
                            Message handMessage = handler.obtainMessage(type);
                            Bundle handMessageData = new Bundle();
                            handMessageData.putString("message", planName);
                            handMessage.setData(handMessageData);
                            handler.sendMessageDelayed(handMessage, 10 * 1000);
                        }    
                        this.showConfirmDialog(R.string.confirm_title_tip, 
                                -1, 
                                splanName, 
                                R.string.plan_run_now, 
                                R.string.cancel);
                    }
                    break;
                }
                case 1000:{
                    this.showApkDeleteDialog();
                    break;
                }
                case 10:{
                    this.startFileCheck();
                    break;
                }
                case 1002 :{
                    this.targetPath = intent.getStringExtra("del_path");
                    String filename = intent.getStringExtra("del_name");
                    if (this.targetPath != null && this.targetPath.length() > 0 && filename != null && filename.length() > 0) {
                        this.showDeleteFileDialog(filename);
                    }
                    break;
                }
                case 20: {
                    this.showHighFlowDialog();
                    break;
                }
                case 12: {   
                    String packageName = intent.getStringExtra("packagename");
                    String title = intent.getStringExtra("title");
                    if (packageName != null && packageName.length() > 0 && title != null
						&& title.length() > 0) {
                       // Type 12 puts the title into the incompatible-app string. On confirm,
                       // handleButton reads the package name from the intent again and starts the
                       // uninstall.
                       this.showConfirmDialog(R.string.confirm_title_tip, -1, String.format(this.getString(R.string.app_incompatible) ,title), R.string.uninstall_app, R.string.cancel);
                    }
                    break;
                }
                case 13: {
                    String message = "";
                    int percent = intent.getIntExtra("percent", 0);
                    // On dual-SIM devices the message names the SIM: slot 0 becomes "1" plus its
                    // name, and any other slot becomes "2" plus its name. For example, percent 80
                    // on slot 1 picks the low-flow SIM string with "2" and the SIM name; percent
                    // 100 or more picks the over-limit text.
                    if (SimUtil.isDualSim(this)) {
                        int simSlot = intent.getIntExtra("param_sim_id", 0);
                        String simName = DeviceStateChecker.getSimName(this, simSlot);
                        String fbrief = "";
                        if (simSlot == 0) {
                            fbrief = "1" + simName;
                        } 
                        else {
                            fbrief = "2" + simName;
                        }
                        if (percent < 100) {
                            message = getString(R.string.flow_warn_low_sim,fbrief);
                        }
                        else {
                            message = getString(R.string.flow_warn_over_sim,fbrief);
                        }
                    } 
                    else {
                        message = percent < 100 ? this.getString(R.string.flow_warn_low) :this.getString(R.string.flow_warn_over);
                    }
                    showConfirmDialog(R.string.confirm_title_tip, -1, message, R.string.flow_warn_open, R.string.cancel);
                    break;
                }
                case 21:{
                    showConfirmDialog(R.string.confirm_title_tip, R.drawable.confirm_dialog_icon, getString(R.string.notice_message), R.string.notice_view, R.string.notice_ignore);
                    break;
                }
                default: 
                    this.finish();
                    break;
            }
            // Also covers empty or missing extras and case 10, which only starts a background
            // check and builds no dialog here.
            if (intentHandled && dialog == null) {
                this.finish();
            }
        }
        else {
            this.finish();
        }
    }   
    
    private void startFileCheck() {
        // Type 10 starts FileCheckThread only when the named file exists. A missing filename makes
        // new File throw, and onCreate catches that by finishing.
        String targetPackage = intent.getStringExtra("packagename");
        String targetPath = intent.getStringExtra("filename");
        File targetFile = new File(targetPath);
        if (targetFile.exists()) {
            new FileCheckThread(this,targetPath, targetPackage).start();
        }
    }
    
    private void showApkDeleteDialog() {
        ArrayList tempItems = ApkDeleteManager.getPendingApks();
        if (tempItems != null && tempItems.size() > 0) {
            String message = "";
            this.apkItems = new ArrayList();
            this.apkItems.addAll(tempItems);
            // With one APK, the message names the app and its size only if the file still exists;
            // otherwise the message stays empty.
            if (this.apkItems.size() == 1) {
                ApkListItem targetItem = (ApkListItem) this.apkItems.get(0);
                File targetFile = new File(targetItem.path);
                if (targetFile.exists()) {
                    message = this.getString(R.string.apk_delete_one, targetItem.appName, SizeFormatter.formatSize(targetFile.length()));
                    apkDeleteTip = this.getString(R.string.apk_deleted_one, targetItem.appName);
                }
            }
            else {
                // With several APKs, only files that still exist are counted and summed. For
                // example, three entries with one missing and the others at 2 MB and 3 MB give a
                // count of 2 and a total of 5 MB.
                long totalSize = 0;
                int totalNum = 0;
                for (Iterator iter = this.apkItems.iterator(); iter.hasNext();) {
                    ApkListItem itemData = (ApkListItem) iter.next();
                    File targetFile = new File(itemData.path);
                    if (targetFile.exists()) {
                        totalSize += targetFile.length();
                        totalNum++;
                    }
                }
                if (totalNum > 0) {
                    message = this.getString(R.string.apk_delete_many, totalNum, SizeFormatter.formatSize(totalSize));
                    apkDeleteTip = this.getString(R.string.apk_deleted_many, totalNum);
                }
            } 
            //显示对话框
            if (handler != null) {
                // Cancels any earlier message 5000 before showing the dialog. A new one is posted
                // 300000 ms (five minutes) later. Without a handler no dialog is shown.
                handler.removeMessages(5000);
                View layout = LayoutInflater.from(this).inflate(R.layout.confirm_delete_dialog, null);
                TextView textView = (TextView) layout.findViewById(R.id.confirm_delete_message);
                textView.setText(message);
                this.apkCheckBox = (CheckBox) layout
                        .findViewById(R.id.checkbox);
                this.apkCheckBox.setChecked(false);
                this.apkCheckBox.setText(R.string.apk_delete_no_ask);
                // 显示对话框
                this.showConfirmDialog(R.string.confirm_title_warn, 
                        R.drawable.confirm_dialog_icon, 
                        null, 
                        R.string.clear_history, 
                        R.string.apk_keep, layout);
                handler.sendEmptyMessageDelayed(5000, 300000L);
            }
        }
    }
    
    private void showDeleteFileDialog(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            // Checks the path stored by handleIntent; fileName is used only in the message text.
            this.targetFile = new File(targetPath);
            if (this.targetFile.exists() && handler != null) {
                handler.removeMessages(5000);
                String short_message = getString(R.string.apk_delete_one, fileName, SizeFormatter.formatSize(this.targetFile.length()));
                this.fileDeleteTip = getString(R.string.apk_deleted_one, fileName);
                View layout = LayoutInflater.from(this).inflate(R.layout.confirm_delete_dialog, null);
                TextView textView = (TextView) layout.findViewById(R.id.confirm_delete_message);
                textView.setText(short_message);
                this.fileCheckBox = (CheckBox) layout.findViewById(R.id.checkbox);
                this.fileCheckBox.setChecked(false);
                this.fileCheckBox.setText(R.string.apk_delete_no_ask);
                // 显示对话框
                this.showConfirmDialog(R.string.confirm_title_warn, 
                        R.drawable.confirm_dialog_icon, 
                        null, 
                        R.string.clear_history, 
                        R.string.apk_keep, layout);
                handler.sendEmptyMessageDelayed(5000, 300000L);
            }
        }
    }
    
    private void loadVestigeInfo() {
        // The intent's map is keyed by package name. A missing map throws here, and onCreate
        // handles that by finishing.
        HashMap tempVestigeInfo = (HashMap) intent.getSerializableExtra("data_vestige_info");
        AppCacheInfosBaseItem vestigeInfo = (AppCacheInfosBaseItem) tempVestigeInfo.get(vestigePackage);
        selectedPaths = new ArrayList();
        unselectedPaths = new ArrayList();
        Set typeSet = new HashSet();
        long tempSelectSize = 0;
        long tempUnselectSize = 0;
        if (vestigeInfo != null && vestigeInfo.pathItems != null) {
            for (Iterator iter = vestigeInfo.pathItems.iterator(); iter.hasNext();) {
                AppCacheInfoPathsBaseItem eachVestigeItem = (AppCacheInfoPathsBaseItem) iter.next();
                // Shared path groups are skipped, so their files are neither counted nor deleted.
                if (eachVestigeItem.share) {
                    continue;
                }
                List filePathItems = eachVestigeItem.filePaths;
                if (filePathItems != null) {
                    for (Iterator eachIter = filePathItems.iterator(); eachIter
                            .hasNext();) {
                        AppFilePathInfo eachItem = (AppFilePathInfo) eachIter
                                .next();
                        if (eachItem.fileWhiteLisst) {
                            tempSelectSize += eachItem.fileSize;
                            this.selectedPaths.add(eachItem.filePath);
                            // Takes the suffix after the last dot and collects it to describe the
                            // file types. A path with no dot gives the whole path, because
                            // lastIndexOf returns -1.
                            String fileSuffix = eachItem.filePath
                                    .substring(eachItem.filePath.lastIndexOf(".") + 1);
                            typeSet.add(fileSuffix);
                        } 
                        else {
                            tempUnselectSize += eachItem.fileSize;
                            unselectedPaths.add(eachItem.filePath);
                        }
                    }
                }
            }
        }
        this.selectedSize = tempSelectSize;
        this.unselectedSize = tempUnselectSize;
        // When both totals are zero, including when vestigeInfo is null, no dialog is built and
        // handleIntent finishes. This check also ensures vestigeInfo is non-null where appName is
        // read below.
        if (this.unselectedSize != 0 || this.selectedSize != 0) {
            // 显示对话框
            View layout = View.inflate(this, R.layout.confirm_vestige_data, null);
            TextView dataMessage = (TextView) layout.findViewById(R.id.vestige_data_message);
            CheckBox cacheMessage = (CheckBox) layout.findViewById(R.id.item_check_box);
            deleteChecked = false;
            if (this.selectedSize > 0) {
                String sizeString = ToastUtil.formatSize((double) this.selectedSize, 2);
                dataMessage.setText("清理所属" + BigFileChecker.getInstance(getApplicationContext()).getTypeDescription(typeSet) + "（" + sizeString + "）");        
                cacheMessage.setOnCheckedChangeListener(new DataCheckChangeListener(this));
            } else {
                // With nothing selected, the whole checkbox view is hidden. deleteChecked then
                // stays false, and only unselected paths are deleted.
                layout.setVisibility(View.GONE);
            }
            // An unselected total of zero is shown as 1024 bytes, formatted, rather than as zero.
            double showNum = this.unselectedSize > 0 ? this.unselectedSize : (1024); 
            String appLabel = vestigeInfo.appName;
            String finalSize = SizeFormatter.formatSize(showNum);
            SpannableString contentMessage = new SpannableString(this.getString(R.string.vestige_clean_message, appLabel, finalSize));
            ForegroundColorSpan contentSpan = new ForegroundColorSpan(Color.RED);
            // Colors the size red, assuming it ends 12 characters before the end of the message.
            // For example, a 40-character message with a 5-character size colors characters 23 to
            // 28.
            contentMessage.setSpan(contentSpan, contentMessage.length() - 12 - finalSize.length(), contentMessage.length() - 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            showConfirmDialog(R.string.confirm_title_warn, 
                    R.drawable.confirm_dialog_icon,
                    contentMessage,
                    R.string.clean_now, 
                    R.string.cancel, layout);
        }
    }
    
    private void showHighFlowDialog() {
        if (intent != null) {
            this.highFlowPackage = intent.getStringExtra("highflow");
            if (this.highFlowPackage != null && this.highFlowPackage.length() > 0) {
                AppInfoManager appManager = AppInfoManager.getAppInfoManager(this);
                AppInfo appInfo = appManager.getAppInfo(this.highFlowPackage);
                if (appInfo != null) {
                    // The label read here is used both in the message and to locate the red span
                    // below.
                    this.appLabel = appInfo.loadLabel(null);
                    if (this.appLabel != null && this.appLabel.length() > 0) {
                        String message = getResources().getString(R.string.highflow_message,  this.appLabel);
                        if (message != null && message.length() > 0) {
                            int start = message.indexOf(this.appLabel);
                            SpannableString contentMessage = new SpannableString(message);
                            ForegroundColorSpan contentSpan = new ForegroundColorSpan(Color.RED);
                            // The red span covers the first place the label appears in the
                            // message.
                            contentMessage.setSpan(contentSpan, start, start + this.appLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // System apps get no uninstall button. Passing null selects the
                            // custom-view overload with no view, since null cannot be an int.
                            if (appInfo.isSystem) {
                                this.showConfirmDialog(R.string.highflow_title, -1, contentMessage, R.string.highflow_block, R.string.cancel, null);
                            }
                            else {
                                this.showConfirmDialog(R.string.highflow_title, -1, contentMessage, R.string.highflow_block, R.string.cancel, R.string.highflow_uninstall);
                            }
                            // The refresh broadcast with the package name is sent after the dialog
                            // is shown and also when the package has no AppInfo. An empty label
                            // sends nothing.
                            Intent refreshIntent = new Intent("com.belvatro.safe.highflow_refresh");
                            refreshIntent.putExtra("pname", highFlowPackage);
                            sendBroadcast(refreshIntent);
                        }
                    }
                }
                else {
                    Intent refreshIntent = new Intent("com.belvatro.safe.highflow_refresh");
                    refreshIntent.putExtra("pname", highFlowPackage);
                    sendBroadcast(refreshIntent);
                }
            }
        }
    }
    
    /**
     * Returns the first registered plugin whose package name matches and whose stored signature
     * equals the installed package's signature, or null when none matches.
     */
    PluginInfo findMatchingPlugin(String packagename, Context context) {
        PluginInfo plugin = null;
        List plugins = PluginManager.getPlugins(context);
        Iterator iterator = plugins.iterator();
        while (iterator.hasNext() ) {
            PluginInfo temp = (PluginInfo) iterator.next();
            if (temp.getPackageName().equals(packagename)) {
                String signature = SignatureUtil.getSignature(context, packagename);
                if (temp.getSignature().equals(signature)) {
                    plugin = temp;
                    break;
                }
            }
        }
        return plugin;
    }
    
    /**
     * Runs action 1 on the matching plugin and posts handler message 1 on success or 2 otherwise.
     * Without a target package it only dismisses popupDialog.
     */
    public void checkTargetPackage() {
        boolean match = false;
        if (this.targetPackage != null && this.targetPackage.length() > 0) { 
            PluginInfo plugin = this.findMatchingPlugin(this.targetPackage, this);
            if (plugin != null) {
                match =  plugin.performAction(1,this);
            }
            if (handler != null) {
                handler.sendEmptyMessage(match ? 1 : 2);
            }
        } 
        else { //关闭弹出对话框
            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.dismiss();
                popupDialog = null;
            }
        }
    }

    /**
     * Static setter that lets code outside the class set the flag read by case 3 of handleButton.
     */
    public static void setDeleteChecked(CommonConfirm confirm, boolean checked) {
        confirm.deleteChecked = checked;
    }

    /**
     * Static read of the plan name for code outside the class.
     */
    public static String getPlanName(CommonConfirm confirm) {
        return confirm.planName;
    }

    /**
     * What each pop-up does with its buttons (DialogInterface.BUTTON_POSITIVE, _NEGATIVE or
     * _NEUTRAL); the dialog's listeners call this. Every answer but the plugin check closes the
     * screen.
     */
    public void handleButton(int which) {
        boolean positive = which == DialogInterface.BUTTON_POSITIVE;
        switch (type) {
            case 0:
                if (smsManager != null) {
                    // Every button records a choice: confirm allows the number, and any other
                    // button denies it.
                    smsManager.setAllowed(phoneNumber, positive);
                }
                break;
            case 2:
                if (positive) {
                    checkTargetPackage();
                    // Returns without calling closeDialogs, so the activity stays open while
                    // checkTargetPackage reports its result through the handler.
                    return;
                }
                break;
            case 3:
                if (positive) {
                    // Unselected paths are always deleted on confirm; selected paths only when the
                    // checkbox was ticked. The toast shows only the bytes actually freed.
                    long size = deleteFiles(unselectedPaths) + (deleteChecked ? deleteFiles(selectedPaths) : 0);
                    ToastUtil.showToast(this, getString(com.belvatro.safe.R.string.vestige_cleaned, SizeFormatter.formatSize(size)));
                }
                break;
            case 7:
            case 8:
                if (handler != null) {
                    // Removes the 10-second message posted by handleIntent, so it cannot fire
                    // after the user has answered.
                    handler.removeMessages(type);
                }
                if (positive) {
                    unnamed.PlanActionHelper.runPowerPlan(this, type, planName);
                }
                break;
            case 12:
            case 20:
                String pkg = type == 12 ? intent.getStringExtra("packagename") : highFlowPackage;
                // Type 12 uninstalls on confirm. Type 20 uninstalls only on its neutral button,
                // which only non-system apps are given.
                if ((type == 12 && positive) || (type == 20 && which == DialogInterface.BUTTON_NEUTRAL)) {
                    startActivity(new Intent(Intent.ACTION_DELETE, android.net.Uri.parse("package:" + pkg)));
                }
                break;
            case 13:
                if (positive) {
                    startActivity(new Intent(this, FlowStatisticsActivity.class));
                }
                break;
            case 1000:
                // The no-ask preference is saved whichever button closed the dialog.
                if (apkCheckBox != null && apkCheckBox.isChecked()) {
                    unnamed.AppPrefs.putString(this, "apk_delete_no_ask", "1");
                }
                if (positive) {
                    for (Iterator iter = apkItems.iterator(); iter.hasNext();) {
                        // Deletes the files in the copied list, then clears the shared pending
                        // list. Failed deletions are not counted or reported.
                        new File(((ApkListItem) iter.next()).path).delete();
                    }
                    ApkDeleteManager.getPendingApks().clear();
                    ToastUtil.showToast(this, apkDeleteTip);
                }
                break;
            case 1002:
                if (positive && targetFile != null && targetFile.delete()) {
                    ToastUtil.showToast(this, fileDeleteTip);
                }
                break;
        }
        closeDialogs();
    }

    /**
     * Reads each file's length before deleting it and adds it only when the delete succeeds. For
     * example, files of 100 and 200 bytes where the second delete fails give 100. A null list
     * gives 0.
     */
    private static long deleteFiles(List paths) {
        long size = 0;
        for (int i = 0; paths != null && i < paths.size(); i++) {
            File f = new File((String) paths.get(i));
            long length = f.length();
            if (f.delete()) {
                size += length;
            }
        }
        return size;
    }

    /**
     * Static entry point that forwards to handleButton.
     */
    public static void handleButtonFor(CommonConfirm confirm, int which) {
        confirm.handleButton(which);
    }
}
