/*
 * Shows a list of three data categories (contacts, private space, SMS) and runs a backup or a
 * restore of the checked ones, depending on the "type" intent extra, either from local zip files
 * or through the cloud. The user's choice goes from checkAndStartSync, which resets the per-run
 * counters, to startSyncFlow. Depending on account state, a login screen or the private-space
 * password dialog may come first. startSyncFlow then hands off to one of the start* methods, each
 * of which shows the shared progress dialog and launches a worker thread or runnable. The workers,
 * listeners and the BackUpHandler reach this activity's private state through the static
 * get/set/call accessors. They then call back into the stage-advancing methods until
 * recordSyncResult writes a BackupHistory row and shows the result dialog. Temporary files under
 * SyncManager.TEMP_DIR are deleted when the restore stages end and when the activity is destroyed.
 */
package com.belvatro.safe.backup;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ctrojan.CheckTrojan;
import com.belvatro.safe.receiver.CommonNotiReceiver;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ToastUtil;
import unnamed.AppAlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.LoadingDialog;
import unnamed.BackupHistory;
import unnamed.SyncManager;
import unnamed.BackUpHandler;
import unnamed.UploadStageRunnable;
import unnamed.SyncDownloadThread;
import unnamed.PrepareSyncThread;
import unnamed.SyncRequestCancelListener;
import unnamed.SyncRequestThread;
import unnamed.LocalRestoreThread;
import unnamed.CloudSyncThread;
import unnamed.UploadTaskThread;
import unnamed.MapSyncThread;
import unnamed.BackupArchiveThread;
import unnamed.SyncCancelListener;
import unnamed.PasswordCheckListener;
import unnamed.PasswordDialogListener;
import unnamed.SelectFileCancelListener;
import unnamed.SelectFileConfirmListener;
import unnamed.SelectFileItemListener;
import unnamed.ResultConfirmListener;
import unnamed.DownloadCancelListener;
import unnamed.DownloadRunnable;
import unnamed.MapUploadThread;
import unnamed.LocalUploadThread;
import unnamed.HelpConfirmListener;
import unnamed.MapDownloadCancelListener;
import unnamed.MapDownloadRunnable;
import unnamed.RemoteDownloadCancelListener;
import unnamed.RemoteDownloadRunnable;
import unnamed.CloudBackupCancelListener;
import unnamed.CloudBackupRunnable;
import unnamed.TitleBackListener;
import unnamed.TitleButtonListener;
import unnamed.PrimaryButtonListener;
import unnamed.SecondaryButtonListener;
import unnamed.DownloadStageRunnable;
import unnamed.DownloadFinishRunnable;
import unnamed.BackupItem;
import unnamed.BackupItemHolder;
import unnamed.ErrorLogger;
import unnamed.FileUtils;
import unnamed.BgLibScanner;
import unnamed.AppHttpClient;
import unnamed.BatteryUtil;
import unnamed.AppPrefs;

/**
 * Acts both as the list screen and as the click listener for each row's checkbox. The base list
 * activity obtains rows from getItems and views from getItemView, and reports taps through
 * onItemClick.
 */
public class BackUpSelectView extends BaseNormalAdapterListActivity implements View.OnClickListener {
    MyTitleView titleView;
    /**
     * One formatted timestamp per entry of backupFiles, in the same order, so an index chosen in
     * the file-selection dialog refers to the same position in both arrays.
     */
    private String[] dateLabels = null;
    /**
     * type is 1 for restore and anything else for backup, with 0 as the intent default. The four
     * num counters use -1 to mean "not produced this run", which drops their line from the result
     * text. syncStage is compared with 2 and 3 in startSyncFlow to decide whether the SyncManager
     * must be reset.
     */
    private int type,selectedIndex,num1Count,num3Count,transferCount
            ,netTraffic,elapsedSeconds,syncStage;
    /**
     * zipPath names the current run's archive under the temp directory and is deleted in
     * onDestroy. username is the account prefix joined to the account name, re-read from AppPrefs
     * before each sync path.
     */
    private String zipPath,remoteData,extraData,username,password;

    /**
     * Always three BackupItem rows in a fixed order: 0 contacts, 1 private space, 2 SMS. Indices 0
     * to 2 and the literal 1 elsewhere in this class depend on that order.
     */
    private ArrayList items;
    /**
     * File names (not full paths) of the .zip archives found in the temp directory for a local
     * restore, refilled on each attempt.
     */
    public ArrayList backupFiles = null;

    /**
     * Chooses the cloud path over the local one. When it is true and no password is stored, the
     * login screen is opened before anything else runs.
     */
    private boolean cloudEnabled = false;
    /**
     * Set just before the login screen is started, so the next onResume knows to continue the
     * interrupted start. It is cleared on that resume whether or not a password was entered.
     */
    private boolean pendingLogin = false;

    /**
     * True when AppPrefs reports a bound account. It gates whether row 1 can be toggled and how
     * that row is drawn.
     */
    private boolean loggedIn;
    private boolean resumed;

    /**
     * Created lazily in startSyncFlow with this activity's handler, then reused across runs. Its
     * stopped flag is cleared at the start of each run.
     */
    private SyncManager syncManager = null;//数据同步管理器
	/**
	 * Set when startSyncFlow actually begins work, and used by recordSyncResult to compute
	 * elapsedSeconds.
	 */
	private long startTime;
	/**
	 * Each of the three arrays holds five paths under SyncManager.TEMP_DIR. deleteTempFiles
	 * removes all fifteen.
	 */
	private String[] backupTempFiles = {
			SyncManager.TEMP_DIR + SyncManager.BACKUP_FILE_1, SyncManager.TEMP_DIR
			+ SyncManager.BACKUP_FILE_2, SyncManager.TEMP_DIR + SyncManager.BACKUP_FILE_3,
			SyncManager.TEMP_DIR + SyncManager.BACKUP_FILE_4, SyncManager.TEMP_DIR
			+ SyncManager.BACKUP_FILE_5 };
	private String[] syncTempFiles = {
            SyncManager.TEMP_DIR + SyncManager.SYNC_FILE_1, SyncManager.TEMP_DIR
                    + SyncManager.SYNC_FILE_2, SyncManager.TEMP_DIR
                    + SyncManager.SYNC_FILE_3, SyncManager.TEMP_DIR
                    + SyncManager.SYNC_FILE_4, SyncManager.TEMP_DIR + SyncManager.SYNC_FILE_5 };
	private String[] mapTempFiles = {SyncManager.TEMP_DIR
			+ SyncManager.MAP_FILE_1, SyncManager.TEMP_DIR
			+ SyncManager.MAP_FILE_2,
			SyncManager.TEMP_DIR + SyncManager.MAP_FILE_3,
			SyncManager.TEMP_DIR + SyncManager.MAP_FILE_4,
			SyncManager.TEMP_DIR+ SyncManager.MAP_FILE_5 };

    /**
     * One dialog is shared by every stage, so a later stage only changes its text and cancel
     * listener. startUploadTask, startBackupArchive, startCloudSync and startLocalRestore do not
     * create it, so it must already exist when they run.
     */
    private LoadingDialog progressDialog;
    /**
     * currentIndex starts at -1 so the first advance step increments it onto row 0 before checking
     * whether that row is checked.
     */
    private int currentIndex = -1,num2Count,num4Count;
    private String errorMessage =null;
    /**
     * Runs on first display and on return from the login screen. It refreshes account state and
     * credentials, then resumes a start that was waiting for login.
     */
    protected void onResume() {
        resumed = true;
        Boolean helpPending = null;
        super.onResume();

        if (AppPrefs.getBoundAccount(this, false) == null) {
            loggedIn = false;
        } else {
            loggedIn = true;
        }
        // The credentials are re-read here because the login screen may have just stored new ones.
        username = AppPrefs.getAccountPrefix(this) + AppPrefs.getAccountName(this);
        password = AppPrefs.getAccountPassword(this);
        // A login that ended with a non-empty password continues where checkAndStartSync stopped.
        // If row 1 is checked, the password dialog comes first, exactly as in checkAndStartSync.
        if (this.pendingLogin && password.length()>0) {
            BackupItem item = (BackupItem) items.get(1);
            if (item.checked) {
                showDialog(DIALOG_USERNAME_PASSWORD);
            } else {
                startSyncFlow();
            }
        }
        pendingLogin = false;
        // Each mode has its own one-time help flag. The dialog appears when the flag is set, and
        // the flag is then cleared, so the help shows at most once per mode.
        if (this.type == 0) {
            helpPending = Boolean.valueOf(AppPrefs.isBackupHelpPending(this));
            if (helpPending.booleanValue()) {
                showFeatureHelpDialog();
            }
            AppPrefs.setBackupHelpPending(this, Boolean.valueOf(false));
        } else {
            helpPending = Boolean.valueOf(AppPrefs.isRestoreHelpPending(this));
            if (helpPending.booleanValue()) {
                showFeatureHelpDialog();
            }
            AppPrefs.setRestoreHelpPending(this, Boolean.valueOf(false));
        }
    }

    /**
     * These values equal the row indices of items, so each stage is one category.
     */
    private final int STAGE_FIRST=0,STAGE_SECOND=1,STAGE_THIRD=2,STAGE_FOURTH=3;
    /**
     * Moves currentIndex to the next checked row and runs that stage on a new thread. For example,
     * with rows checked as [true, false, true] and currentIndex at -1, the calls land on 0, then
     * skip 1 and land on 2, then reach 3. Reaching 3 deletes the temp files, dismisses the dialog,
     * stores the last sync time and sends RESTORE_DONE to the handler.
     */
    private void advanceUploadStage() {
		currentIndex++;
		while (currentIndex < items.size()) {
			BackupItem item = (BackupItem) items.get(currentIndex);
			if (item.checked) {
				break;
			}
			currentIndex++;
		}
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(BackUpSelectView.this);
		}
		if (currentIndex == STAGE_FIRST) {
			progressDialog.setLoadingText(getString(R.string.backup_restoring_contacts));
		} else if (currentIndex == STAGE_SECOND) {
			progressDialog.setLoadingText(getString(R.string.backup_restoring_private));
		} else if (currentIndex == STAGE_THIRD) {
			progressDialog.setLoadingText(getString(R.string.backup_restoring_sms));
		} else {
			this.deleteTempFiles();
			progressDialog.dismiss();
			AppPrefs.setLastSyncTime(this, System.currentTimeMillis());
		}
		// Only indices 0 to 2 are real rows. Any larger value means every checked row has been
		// handled.
		if (currentIndex < 3) {
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
			new Thread(new UploadStageRunnable(this)).start();
		} else {
			handler.sendEmptyMessage(BackUpHandler.RESTORE_DONE);
		}
	}

    /**
     * The static accessors below give the helper threads, listeners and handler in other classes
     * access to this activity's private fields and methods. Each setter returns the value it
     * stored.
     */
    public static int getSyncType(BackUpSelectView view) {
        return view.type;
    }

    public static int getCurrentIndex(BackUpSelectView view) {
        return view.currentIndex;
    }

    public static Handler getHandler(BackUpSelectView view) {
        return view.handler;
    }

    public static String[] getSyncTempFiles(BackUpSelectView view) {
        return view.syncTempFiles;
    }

    public static String getRemoteData(BackUpSelectView view) {
        return view.remoteData;
    }

    public static String callRequestServerData(BackUpSelectView view) {
        return view.requestServerData();
    }

    public static String getErrorMessage(BackUpSelectView view) {
        return view.errorMessage;
    }

    public static String getUsername(BackUpSelectView view) {
        return view.username;
    }

    public static String getPassword(BackUpSelectView view) {
        return view.password;
    }

    public static ArrayList getItems(BackUpSelectView view) {
        return view.items;
    }

    public static void callStartSyncFlow(BackUpSelectView view) {
        view.startSyncFlow();
    }

    public static int getSelectedIndex(BackUpSelectView view) {
        return view.selectedIndex;
    }

    public static LoadingDialog setProgressDialog(BackUpSelectView view, LoadingDialog dialog) {
        view.progressDialog = dialog;
        return dialog;
    }

    public static String setZipPath(BackUpSelectView view, String path) {
        view.zipPath = path;
        return path;
    }

    public static void callRecordSyncResult(BackUpSelectView view, int resultType) {
        view.recordSyncResult(resultType);
    }

    public static boolean wasDestroyed(BackUpSelectView view) {
        return view.destroyed;
    }

    public static boolean setCloudEnabled(BackUpSelectView view, boolean enabled) {
        view.cloudEnabled = enabled;
        return enabled;
    }

    public static int setNetTraffic(BackUpSelectView view, int traffic) {
        view.netTraffic = traffic;
        return traffic;
    }

    public static String setErrorMessage(BackUpSelectView view, String message) {
        view.errorMessage = message;
        return message;
    }

    public static SyncManager getSyncManager(BackUpSelectView view) {
        return view.syncManager;
    }

    public static int setNum1Count(BackUpSelectView view, int count) {
        view.num1Count = count;
        return count;
    }

    public static String setRemoteData(BackUpSelectView view, String data) {
        view.remoteData = data;
        return data;
    }

    public static void callDeleteTempFiles(BackUpSelectView view) {
        view.deleteTempFiles();
    }

    public static int setNum2Count(BackUpSelectView view, int count) {
        view.num2Count = count;
        return count;
    }

    public static String setExtraData(BackUpSelectView view, String data) {
        view.extraData = data;
        return data;
    }

    public static void callAdvanceDownloadStage(BackUpSelectView view) {
        view.advanceDownloadStage();
    }

    public static int setNum3Count(BackUpSelectView view, int count) {
        view.num3Count = count;
        return count;
    }

    public static LoadingDialog getProgressDialog(BackUpSelectView view) {
        return view.progressDialog;
    }

    public static int setNum4Count(BackUpSelectView view, int count) {
        view.num4Count = count;
        return count;
    }

    public static boolean wasResumed(BackUpSelectView view) {
        return view.resumed;
    }

    public static int setSyncStage(BackUpSelectView view, int stage) {
        view.syncStage = stage;
        return stage;
    }

    public static void callAdvanceUploadStage(BackUpSelectView view) {
        view.advanceUploadStage();
    }

    public static int setTransferCount(BackUpSelectView view, int count) {
        view.transferCount = count;
        return count;
    }

    public static void callStartMapUpload(BackUpSelectView view) {
        view.startMapUpload();
    }

    /**
     * Adds to the running total and returns the new sum rather than the argument.
     */
    public static int addTransferCount(BackUpSelectView view, int count) {
        return view.transferCount += count;
    }

    public static void callStartLocalUpload(BackUpSelectView view) {
        view.startLocalUpload();
    }

    public static int setSelectedIndex(BackUpSelectView view, int index) {
        view.selectedIndex = index;
        return index;
    }

    public static void callStartSyncRequest(BackUpSelectView view) {
        view.startSyncRequest();
    }

    public static void callStartRemoteDownload(BackUpSelectView view) {
        view.startRemoteDownload();
    }

    public static void callStartCloudBackup(BackUpSelectView view) {
        view.startCloudBackup();
    }

    public static void callStartSyncDownload(BackUpSelectView view) {
        view.startSyncDownload();
    }

    public static void callStartMapSync(BackUpSelectView view) {
        view.startMapSync();
    }

    public static void callStartMapDownload(BackUpSelectView view) {
        view.startMapDownload();
    }

    public static String getZipPath(BackUpSelectView view) {
        return view.zipPath;
    }

    public static boolean isCloudEnabled(BackUpSelectView view) {
        return view.cloudEnabled;
    }

    public static void callStartLocalRestore(BackUpSelectView view) {
        view.startLocalRestore();
    }

    public static void callStartCloudSync(BackUpSelectView view) {
        view.startCloudSync();
    }

    public static void callStartBackupArchive(BackUpSelectView view) {
        view.startBackupArchive();
    }

    public static int getNetTraffic(BackUpSelectView view) {
        return view.netTraffic;
    }

    public static String getExtraData(BackUpSelectView view) {
        return view.extraData;
    }

    public static void callStartDownloadFlow(BackUpSelectView view) {
        view.startDownloadFlow();
    }

    public static void callShowFeatureHelpDialog(BackUpSelectView view) {
        view.showFeatureHelpDialog();
    }

    public static void callCheckAndStartSync(BackUpSelectView view) {
        view.checkAndStartSync();
    }

	private void startLocalUpload() {
		Thread thread = new LocalUploadThread(this);
		thread.start();
	}

	/**
	 * Expects progressDialog to be non-null, since it is used without a null check.
	 */
	private void startUploadTask() {
        progressDialog.setLoadingText(getString(R.string.backup_preparing));
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		Thread t = new UploadTaskThread(this);
		t.start();

	}

	private void startMapUpload() {
		Thread thread = new MapUploadThread(this);
        thread.start();
	}

    private void startBackupArchive() {
        progressDialog.setLoadingText(getString(R.string.backup_preparing));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The archive name is the current time in milliseconds under the temp directory. It is
        // kept in zipPath, so onDestroy can delete it if the run is left unfinished.
        zipPath = SyncManager.TEMP_DIR+System.currentTimeMillis();
        Thread t = new BackupArchiveThread(this);
        t.start();
    }
    
    /**
     * Installs the cancel listener for this transfer before showing the dialog, so a cancel during
     * the transfer goes to DownloadCancelListener.
     */
    private void startDownloadFlow(){
        if(progressDialog == null)
            progressDialog = new LoadingDialog(this);
        progressDialog.setOnCancelListener(new DownloadCancelListener(this));
        progressDialog.setLoadingText(getString(R.string.backup_transferring));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        new Thread(new DownloadRunnable(BackUpSelectView.this)).start();
    }
	/**
	 * 建立临时文件夹和准备用户信息，并启动线程
	 */
	private void prepareAndStartSync() {
		// File.mkdir creates only the last directory level and does nothing if a parent is
		// missing.
		File tmpDir = new File(SyncManager.TEMP_DIR);
		if (!tmpDir.exists()) {
			tmpDir.mkdir();// 创建临时文件目录
		}
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(BackUpSelectView.this);
		}
        progressDialog.setLoadingText(getString(R.string.backup_preparing));
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		// Fresh credentials are stored in the fields so PrepareSyncThread can read them through
		// the accessors.
		username = AppPrefs.getAccountPrefix(BackUpSelectView.this)
						+ AppPrefs.getAccountName(BackUpSelectView.this);
		password = AppPrefs.getAccountPassword(BackUpSelectView.this);
		new PrepareSyncThread(this).start();
	}

	private void startMapSync() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(BackUpSelectView.this);
		}
        progressDialog.setLoadingText(getString(R.string.backup_preparing));
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		// A fixed file name means each map sync reuses the same path in the temp directory.
		zipPath = SyncManager.TEMP_DIR + "SyncMapFile.zip";
		new MapSyncThread(this).start();
	}

	/**
	 * Deletes every temporary backup, sync and map file path. The current zipPath is not part of
	 * these arrays and is handled separately in onDestroy.
	 */
	private void deleteTempFiles() {
		for (String name : backupTempFiles) {
			FileUtils.delete(name);
		}
		for (String name : syncTempFiles) {
			FileUtils.delete(name);
		}
		for (String name : mapTempFiles) {
			FileUtils.delete(name);
		}
	}

    /**
     * Stores one BackupHistory row with the result type, the four counters (-1 for categories not
     * produced), the formatted traffic and the duration, then shows the result dialog.
     * onPrepareDialog rebuilds that dialog's text from the same counters.
     */
    private void recordSyncResult(int resultType) {
        ContentValues values = new ContentValues();
        values.put("type", resultType);
        values.put("time",System.currentTimeMillis());
        values.put("num1", num1Count);
        values.put("num2", num2Count);
        values.put("num3", num3Count);
        values.put("num4", num4Count);
        values.put("netdata", BatteryUtil.formatSize(netTraffic));
        // The cast to int applies to the millisecond difference before dividing, so 12,345 ms
        // gives 12 seconds.
        elapsedSeconds = (int) (System.currentTimeMillis() - startTime) / 1000;
        values.put("tlong",elapsedSeconds);
        getContentResolver().insert(BackupHistory.CONTENT_URI, values);
        showDialog(DIALOG_RESULT);
    }

    /**
     * Builds one line per counter that is not negative, then a traffic line when cloudEnabled is
     * set, then a duration line, joined with newlines. For example, num1Count 5, the other
     * counters -1 and cloud off give the contacts line, a newline and the time line.
     */
    private String buildResultMessage() {
        String message = "";
        if (num1Count >= 0)
            message += String.format(getString(R.string.backup_result_contacts), num1Count);
        if (num2Count >= 0) {
            if(message.length()>0)
                message += "\n";
            message += String.format(getString(R.string.backup_result_sms), num2Count);
        }
        if (num3Count >= 0) {
            if(message.length()>0)
                message += "\n";
            message += String.format(getString(R.string.backup_result_calllog), num3Count);
        }
        if (this.num4Count >= 0) {
            if(message.length()>0)
                message += "\n";
            message += String.format(getString(R.string.backup_result_private), num4Count);
        }
        if (cloudEnabled) {
            if(message.length()>0)
                message += "\n";
            message += String.format(getString(R.string.backup_result_traffic)
                        + BatteryUtil.formatSize(netTraffic));
        }
        if(message.length()>0)
            message += "\n";
        // The duration line is always present, even when every counter is -1.
        message += String.format(getString(R.string.backup_result_time), elapsedSeconds);
        return message;
    }

    /**
     * Swaps in the cloud-backup cancel listener and runs CloudBackupRunnable on a new thread,
     * creating the dialog if none exists yet.
     */
    private void startCloudBackup() {
        if(progressDialog == null)
            progressDialog = new LoadingDialog(this);
        progressDialog.setOnCancelListener(new CloudBackupCancelListener(this));
        progressDialog.setLoadingText(getString(R.string.backup_transferring));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        new Thread(new CloudBackupRunnable(BackUpSelectView.this)).start();
    }

    /**
     * Same pattern as the other transfer starters, but the text shows the connecting state while
     * RemoteDownloadRunnable runs.
     */
    private void startRemoteDownload(){
        if(progressDialog == null)
            progressDialog = new LoadingDialog(this);
        progressDialog.setOnCancelListener(new RemoteDownloadCancelListener(this));
        progressDialog.setLoadingText(getString(R.string.backup_connecting));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        new Thread(new RemoteDownloadRunnable(BackUpSelectView.this)).start();
    }

	private void startSyncDownload() {    
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(BackUpSelectView.this);
		}
        progressDialog.setLoadingText(getString(R.string.backup_preparing));
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		// A fixed archive name, so the downloaded file always lands at the same temp path and
		// replaces earlier ones.
		zipPath = SyncManager.TEMP_DIR + "SyncDownLoadFile.zip";
		new SyncDownloadThread(this).start();
	}

	private void startMapDownload() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(BackUpSelectView.this);
		}
		progressDialog.setOnCancelListener(new MapDownloadCancelListener(this));

        progressDialog.setLoadingText(getString(R.string.backup_transferring));
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		new Thread(new MapDownloadRunnable(BackUpSelectView.this)).start();
	}

    /**
     * Starts the thread that talks to the server, with its own cancel listener on the shared
     * dialog.
     */
    private void startSyncRequest() {
        if(progressDialog == null)
            progressDialog = new LoadingDialog(this);
        progressDialog.setOnCancelListener(new SyncRequestCancelListener(this));
        progressDialog.setLoadingText(getString(R.string.backup_connecting));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        new SyncRequestThread(this).start();
    }

	/**
	 * Relies on progressDialog having been created by an earlier stage of the same run.
	 */
	private void startCloudSync() {
        progressDialog.setLoadingText(getString(R.string.backup_restoring));
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		Thread t = new CloudSyncThread(this);
		t.start();
	}

	/**
	 * Clears the previous run's error text so that LocalRestoreThread starts from null.
	 */
	private void startLocalRestore() {
		errorMessage = null;
		File tmpDir = new File(SyncManager.TEMP_DIR);
		if (!tmpDir.exists()) {
			tmpDir.mkdir();// 创建临时文件目录
		}
        progressDialog.setLoadingText(getString(R.string.backup_restoring));
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		username = AppPrefs.getAccountPrefix(BackUpSelectView.this) + AppPrefs.getAccountName(BackUpSelectView.this);
		password = AppPrefs.getAccountPassword(BackUpSelectView.this);
		Thread cloudSyncThread = new LocalRestoreThread(this);
		cloudSyncThread.start();
	}

	/**
	 * Walks to the next checked row like advanceUploadStage, but with the reading texts. After the
	 * last row it keeps the dialog showing and runs DownloadFinishRunnable instead of finishing.
	 * With only row 2 checked, the calls go -1 to 2 (SMS), then to 3, which starts the finishing
	 * runnable.
	 */
	private void advanceDownloadStage() {
		currentIndex++;
		while (currentIndex < items.size()) {
			BackupItem item = (BackupItem) items.get(currentIndex);
			if (item.checked) {
				break;
			}
			currentIndex++;
		}
		// currentIndex can only equal 0, 1 or 2 when that row is checked, because the loop above
		// stops only on checked rows or past the end.
		if (currentIndex == 0) {
			progressDialog.setLoadingText(getString(R.string.backup_reading_contacts));
		} else if (currentIndex == 1) {
			progressDialog.setLoadingText(getString(R.string.backup_reading_private));
		} else if (currentIndex == 2) {
			progressDialog.setLoadingText(getString(R.string.backup_reading_sms));
		}
		if (currentIndex < 3) {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			new Thread(new DownloadStageRunnable(this)).start();
		} else {
			progressDialog.setLoadingText(getString(R.string.backup_connecting));
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
			new Thread(new DownloadFinishRunnable(BackUpSelectView.this)).start();
		}
	}

    /**
     * Entry point once a selection is confirmed. It opens the login screen when a cloud run lacks
     * a password, otherwise it prepares the SyncManager and dialog and branches on mode and cloud
     * or local.
     */
    private void startSyncFlow() {

        if (cloudEnabled && password.length() <= 0) {
            pendingLogin = true;
            Intent intent = new Intent();
            intent.setClass(this, BackUpLoginView.class);
            startActivity(intent);
        } else {
            // The timer starts here, so time spent on login or password dialogs is not counted.
            startTime = System.currentTimeMillis();
            if (this.syncManager == null) {
				syncManager = new SyncManager(this, handler);
			}
			// Cleared on every start so that a stop from an earlier cancelled run does not halt
			// this one.
			syncManager.stopped = false;
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(this);
			}
			progressDialog.setOnCancelListener(new SyncCancelListener(this));
            boolean accountChanged = false;
            // A different account from the last sync resets the manager and records the new user.
            // The flag then prevents a second reset below.
            if (!username.equals(AppPrefs.getLastSyncUser(this))) {
				this.syncManager.reset();
				AppPrefs.setLastSyncUser(this, username);
                accountChanged = true;
			}
            // Stages 2 and 3 also force a reset, but only when the account-change reset has not
            // already happened.
            if ((2 == this.syncStage || 3 == this.syncStage) && !accountChanged) {
				this.syncManager.reset();
			}
			// Restore mode. In cloud mode the path depends on SyncManager.prepared, and in local
			// mode the user picks one of the zip files in the temp directory.
			if (type == 1) {
				if (cloudEnabled) {
					if (SyncManager.prepared) {
						prepareAndStartSync();
					} else {
						startUploadTask();
					}
				} else {
					// The list object is reused across attempts and cleared first, so stale names
					// from a previous listing never remain.
					if (backupFiles == null) {
						backupFiles = new ArrayList<String>();
					} else {
						backupFiles.clear();
					}
					// Fills backupFiles with the names of entries in the temp directory that match
					// ".zip".
					FileUtils.listFiles(SyncManager.TEMP_DIR, ".zip", backupFiles);
					if (backupFiles.size() <= 0) {
						ToastUtil.showToast(getApplicationContext(),
								R.string.backup_no_local_file);
					} else {
						dateLabels = new String[backupFiles.size()];
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						int i = 0;
						// Each name must start with a millisecond count followed by a dot, for
						// example "12345.zip" gives 12345 ms past the epoch. A name without a dot
						// or with non-digits before it makes the parse throw.
						for (String name : (ArrayList<String>) backupFiles) {
							Date d = new Date(Long.parseLong(name.substring(0,
									name.indexOf("."))));
							dateLabels[i] = format.format(d);
							i++;
						}
						// Matches the default choice 0 used by the selection dialog, which is built
						// afresh from these dateLabels (a dialog kept from an earlier opening goes).
						selectedIndex = 0;
						removeDialog(DIALOG_SELECT_BACKUP_FILE);
						showDialog(DIALOG_SELECT_BACKUP_FILE);
					}
				}
			} else {
				// Backup mode starts by walking the checked rows from currentIndex, which
				// checkAndStartSync left at -1.
				advanceDownloadStage();
			}
        }
    }

    /**
	 * 检查是否至少选择了一项。有则开始执行对应操作。
	 */
	private void checkAndStartSync() {
        // Resets every per-run value before the checks, so the result dialog and the stage walk
        // never see numbers from an earlier run.
        currentIndex = -1;
        // -1 marks a category as not done, which buildResultMessage relies on to omit its line.
        num1Count=num2Count=num3Count=num4Count = -1;
        transferCount = netTraffic = 0;
        zipPath = remoteData = extraData = "";
        boolean selected = false;
        // Stops at the first checked row, since one is enough to proceed.
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            BackupItem item = (BackupItem) iterator.next();
            if (item.checked) {
                selected =true;
                break;
            }
        }
		if (!selected) {
            ToastUtil.showToast(getApplicationContext(),
                    R.string.backup_nothing_selected);
        } else if (cloudEnabled && (this.password).length() <= 0) {
            pendingLogin = true;
            Intent intent = new Intent();
            intent.setClass(this, BackUpLoginView.class);
            startActivity(intent);
        } else if (((BackupItem) items.get(1)).checked) {
            showDialog(DIALOG_USERNAME_PASSWORD);
        } else {
            startSyncFlow();
        }
	}

    @Override
    protected void onDestroy() {
        // The flag is set before cleanup so that running workers checking wasDestroyed stop
        // touching this activity.
        this.destroyed = true;
        deleteTempFiles();
        if (zipPath != null) {
            FileUtils.delete(zipPath);
        }
        super.onDestroy();
    }

	/**
	 * 显示功能说明
	 */
	private void showFeatureHelpDialog() {
		// Restore mode shows the restore help text and every other type shows the backup help
		// text, matching the flags read in onResume.
		int help_id = 0;
		if (this.type == 1)
			help_id =R.string.backup_help_restore;
		else 
			help_id =R.string.backup_help_backup;
        AlertDialogBuilder mAlertDialogBuilder = new AlertDialogBuilder(
        		BackUpSelectView.this).setTitle("功能说明");
        mAlertDialogBuilder.setMessage(help_id).setNegativeButton(R.string.ok,
                new HelpConfirmListener(this));
        mAlertDialogBuilder.create();
        mAlertDialogBuilder.show();
    }

    /**
     * Read by helper classes through wasDestroyed. It is only set to true, in onDestroy.
     */
    private boolean destroyed = false;

	/**
	 * Performs a blocking HTTP POST on the calling thread and returns the server's H_data string
	 * when H_code is 200. Any exception or other code falls back to SyncManager.SERVER_URL, so the
	 * result is never null.
	 */
	private String requestServerData() {
		HttpPost postHttp = new HttpPost(SyncManager.SERVER_URL);
        String serverData = null;
        String responseData = null;
        try {
            ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // Shared request parameters are added first, then the action name, the encoded
            // credentials and a version field.
            BgLibScanner.addCommonParams(nameValuePairs, this);
            nameValuePairs.add(new BasicNameValuePair("a", "syncrequest"));
            // The username and password are passed to CheckTrojan.getMyParam as one query-style
            // string, and its return value is sent as the "param" field.
            nameValuePairs.add(new BasicNameValuePair("param", CheckTrojan
                    .getMyParam("username=" + username + "&password=" + password)));
            nameValuePairs.add(new BasicNameValuePair("ver", "1"));
            postHttp.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                    "UTF-8"));
            AppHttpClient httpClient = new AppHttpClient(BackUpSelectView.this);
            HttpResponse resp = httpClient.execute(postHttp);
            responseData = EntityUtils.toString(resp
                    .getEntity(), "UTF-8").trim();
            // The trimmed body must be a JSON object with an integer H_code. A missing key or a
            // non-JSON body throws JSONException and leads to the fallback.
            JSONObject jsonObject = new JSONObject(responseData);
            int code = jsonObject.getInt("H_code");
            if (code == 200) {
                serverData = jsonObject.getString("H_data");
            }
        } catch (UnsupportedEncodingException e1) {
            ErrorLogger.log(e1);
            e1.printStackTrace();
        } catch (ClientProtocolException e1) {
            ErrorLogger.log(e1);
            e1.printStackTrace();
        } catch (ParseException e1) {
            ErrorLogger.log(e1);
            e1.printStackTrace();
        } catch (IOException e1) {
            ErrorLogger.log(e1);
            e1.printStackTrace();
		} catch (JSONException e1) {
			ErrorLogger.log(e1);
			e1.printStackTrace();
		}
        // Callers always get a usable string: the server URL itself stands in when no data came
        // back.
        if (serverData == null)
           serverData= SyncManager.SERVER_URL;
		return serverData;
	}

	/**
	 * Ids passed to showDialog. Each matches a case in onCreateDialog and, for the result,
	 * onPrepareDialog.
	 */
	private final static int DIALOG_USERNAME_PASSWORD = 100, DIALOG_SELECT_BACKUP_FILE = 200,
        DIALOG_RESULT = 300;
    	
    /** Called when the activity is first created. */
    	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        CommonNotiReceiver.cancelNotification(this, 10);
        titleView = (MyTitleView)findViewById(R.id.mytitleview);
        titleView.setOnBackListener(new TitleBackListener(this));
        titleView.addButton(1,
                R.drawable.backup_title_help, new TitleButtonListener(this));
        // A missing extra gives 0, which the rest of the class treats as backup mode.
        type = getIntent().getIntExtra("type",0);
        if (type == 1) {
            titleView.setTitleText(R.string.backup_main_restore);
        } else {
            titleView.setTitleText(R.string.backup_main_backup);
        }
        
    	// The three rows are built in the fixed order that the hard-coded indices elsewhere rely
    	// on. Contacts and SMS always start checked.
    	items = new ArrayList<BackupItem>();
    	BackupItem  item = new BackupItem(this);
    	item.title = getString(R.string.backup_item_contacts);
    	item.summary = getString(R.string.backup_item_contacts_summary); 
    	item.iconRes = R.drawable.backup_icon_contacts;
    	item.checked=true;
    	items.add(item);
    	
    	BackupItem item1 = new BackupItem(this);
    	item1.title = getString(R.string.backup_item_private);
    	item1.summary = getString(R.string.backup_item_private_summary);  
    	item1.iconRes = R.drawable.backup_icon_private;
    	
    	// Item 1 starts checked only when the private space has a password. Otherwise it starts unchecked and
    	// is later shown disabled.
    	if(AppPrefs.getBoundAccount(this, false) != null)
    		item1.checked=true;
    	else
    		item1.checked=false;
    	items.add(item1);
    	
    	BackupItem item2 = new BackupItem(this);
    	item2.title = getString(R.string.backup_item_sms);
    	item2.summary = getString(R.string.backup_item_sms_summary);  
    	item2.iconRes = R.drawable.backup_icon_sms;
    	item2.checked=true;
    	items.add(item2);
    	// Rows are drawn only after this refresh, because items is filled after the base onCreate
    	// has run.
    	getItemAdapter().refresh();
    	
    	// Both buttons get mode-specific labels. Their listeners receive this activity and act on
    	// the current selection.
    	LinearLayout menuLayout = (LinearLayout) findViewById(R.id.backup_select_buttons);
        Button button = (Button) menuLayout.findViewById(R.id.btn_ok);
        button.setText(R.string.backup_local_backup);
        if (type == 1) {
            button.setText(R.string.backup_local_restore);
        }
        button.setOnClickListener(new PrimaryButtonListener(this));

        button = (Button) findViewById(R.id.btn_cancel);
        button.setText(R.string.backup_cloud_backup);
        if (type == 1) {
            button.setText(R.string.backup_cloud_restore);
        }
        button.setOnClickListener(new SecondaryButtonListener(this));
    }


    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        AppAlertDialog alertDialog = null;
        switch (id) {
            case DIALOG_RESULT: {
                alertDialog = (AppAlertDialog) dialog;
                int rstResId = R.string.backup_result_title;
                if (type == 1)
                    rstResId = R.string.backup_restore_result_title;
                alertDialog.setTitle(rstResId);
                alertDialog.setMessageText(buildResultMessage());
            }
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
		// Called once per id until the dialog is removed. The select-file dialog is removed before
		// each show, so it is always built from the current dateLabels.
		AppAlertDialog dialog = null;
		switch (id) {
			case DIALOG_RESULT: {
                int rstResId = R.string.backup_result_title;
                if (type == 1)
                    rstResId = R.string.backup_restore_result_title;
                AlertDialogBuilder b = new AlertDialogBuilder(BackUpSelectView.this)
                        .setTitle(rstResId)
                        .setMessage(buildResultMessage())
                        .setPositiveButton(android.R.string.ok,
                                new ResultConfirmListener(this));
                dialog = b.create();
                break;
            }
            case DIALOG_USERNAME_PASSWORD: {
				// The password dialog is created once and then reused. Its text field is cleared
				// only here, at creation.
				View userpwDialogView = inflateView(R.layout.vip_password_input);
				EditText pwdEditText = (EditText) userpwDialogView
						.findViewById(R.id.vip_password_edit);
				pwdEditText.setText("");
				CheckBox rememberCheckBox = (CheckBox) userpwDialogView
						.findViewById(R.id.show_password_check);
				// The checkbox listener receives both the checkbox and the password field so it
				// can act on the field when toggled.
				rememberCheckBox
						.setOnCheckedChangeListener(new PasswordCheckListener(this, rememberCheckBox, pwdEditText));

				// One listener handles both buttons, with access to the entered password through
				// the field passed in.
				PasswordDialogListener pwdClickListener = new PasswordDialogListener(this, pwdEditText);

				AlertDialogBuilder b = new AlertDialogBuilder(BackUpSelectView.this);
				b.setTitle(R.string.backup_private_password_title);
				b.setView(userpwDialogView);
				b.setMessage(getResources().getString(R.string.backup_private_password_message));
				b.setPositiveButton(R.string.ok, pwdClickListener);
				b.setNegativeButton(R.string.cancel, pwdClickListener);
				dialog = b.create();
				break;
			}
			// Lists dateLabels with row 0 preselected. SelectFileItemListener is expected to
			// update selectedIndex as the choice changes.
			case DIALOG_SELECT_BACKUP_FILE: {
				AlertDialogBuilder b2 = new AlertDialogBuilder(BackUpSelectView.this)
				.setTitle(R.string.backup_choose_file)
						.setSingleChoiceItems(dateLabels,
								0,
								new SelectFileItemListener(this))
                        .setPositiveButton(android.R.string.ok,
                                new SelectFileConfirmListener(this))
                        .setNegativeButton(android.R.string.cancel,
                                new SelectFileCancelListener(this));
                dialog = b2.create();
                break;
            }
        }
        return dialog;
    }


    @Override
    protected View getItemView(Object data, View convertView, int prosition) {
        return bindItemView((BackupItem)data,convertView,prosition);
    }

    /**
     * Uses the view-holder pattern: a new row view is inflated only when there is none to recycle,
     * and its child views are cached in the tag. The item is read from items by position, not from
     * the data argument.
     */
    protected View bindItemView(BackupItem data, View convertView, int position) {
    	BackupItemHolder holder;
		if (convertView == null) {
			holder = new BackupItemHolder(this);
			convertView = getLayoutInflater().inflate(
					R.layout.backup_select_item, null);
			holder.title = (TextView)convertView.findViewById(R.id.backup_item_title);
			holder.summary = (TextView)convertView.findViewById(R.id.backup_item_summary);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.backup_item_check);
			holder.icon = (ImageView)convertView.findViewById(R.id.backup_item_icon);
			// The activity's onClick receives every row checkbox click and maps it back to its row
			// through the position tag set below.
			holder.checkBox.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (BackupItemHolder) convertView.getTag();
		}
    	BackupItem item = (BackupItem)items.get(position);
    	holder.icon.setImageResource(item.iconRes);
    	holder.title.setText(item.title);
    	holder.summary.setText(item.summary);
    	holder.checkBox.setChecked(item.checked);
    	// The position is stored on each bind because recycled views move between rows.
    	holder.checkBox.setTag(Integer.valueOf(position));
        // Row 1 is shown disabled while the private space has no password.
        if (position == 1 && !loggedIn) {
            convertView.setEnabled(false);
            holder.icon.setEnabled(false);
            holder.title.setEnabled(false);
            holder.summary.setEnabled(false);
            holder.checkBox.setEnabled(false);
        } else {
            convertView.setEnabled(true);
            holder.icon.setEnabled(true);
            holder.title.setEnabled(true);
            holder.summary.setEnabled(true);
            holder.checkBox.setEnabled(true);
        }
        convertView.setEnabled(false);
		return convertView;
    }

    @Override
    protected void onItemClick(Object item, int which, View view) {
        // which is the row index, which onItemToggled uses to find the item in items.
        onItemToggled((BackupItem)item,which,view);
    }

    /**
     * Toggling item 1 is refused with a message while the private space has no password. Any other toggle flips the flag
     * and refreshes the list.
     */
    protected void onItemToggled(BackupItem item, int which, View view) {
		if (which == 1 && !loggedIn) {
        ToastUtil.showToast(getApplicationContext(),
        		R.string.backup_private_not_set);
		} else {
        ((BackupItem) items.get(which)).checked = !((BackupItem) items.get(which)).checked;
		getItemAdapter().refresh();
	}
    }

    /**
	 * 根据ID填充视图
	 */
	private View inflateView(int layId) {
		// With no parent and attach set to false, the returned view has no layout parameters from
		// a container until a dialog places it.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(layId, null, false);
	}

    @Override
    protected View getEmptyView() {
        return findViewById(R.id.backup_select_empty);
    }

    @Override
    protected List getItems() {
        return items;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.backup_select;
    }

    @Override
    protected View findListView() {
        return findViewById(android.R.id.list);
    }

    /**
     * Uses the Integer position tag set in bindItemView to find the row, and copies the checkbox's
     * new state into that item without refreshing the list.
     */
    @Override
    public void onClick(View view) {
        ((BackupItem) items.get(Integer.valueOf(view.getTag().toString())))
                .checked = ((CheckBox)view).isChecked();
    }

    //========================================================================
    //Handler
    //========================================================================
    private Handler handler = new BackUpHandler(this);
}
