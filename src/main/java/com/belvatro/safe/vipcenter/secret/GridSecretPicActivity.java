/*
 * Shows a grid of hidden pictures or videos, with the kind chosen by the "type" extra: "PICTURE"
 * means pictures and any other value means videos. Loading, restoring, deleting and camera import
 * run on worker threads built from helper runnables. Those threads report back by sending numbered
 * messages to the GridSecretPicHandler created in the constructor. A long press switches into edit
 * mode, where checked FileItem2 entries of the static sCurrentTree are mirrored into selectedItems
 * and acted on from the bottom bar. The static accessors at the end give the handler, runnables
 * and listeners access to private state and methods.
 */
package com.belvatro.safe.vipcenter.secret;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.view.TitleActionBar;

import java.io.File;
import java.util.HashMap;

import unnamed.ToastUtil;
import unnamed.SecretBoxDialog;
import unnamed.AlertDialogBuilder;
import unnamed.GridSecretPicHandler;
import unnamed.RestoreRunnable;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.RestoreErrorDismissListener;
import unnamed.DirectoryInfoDismissListener;
import unnamed.InterruptCancelListener;
import unnamed.InterruptConfirmListener;
import unnamed.SelectionRunnable;
import unnamed.InterruptDialogCancelListener;
import unnamed.SelectAllBarClickListener;
import unnamed.InterruptDialogConfirmListener;
import unnamed.ModeDialogCancelListener;
import unnamed.ModeDialogConfirmListener;
import unnamed.TitleBarListener;
import unnamed.TitleFirstButtonListener;
import unnamed.TitleSecondButtonListener;
import unnamed.LoadRunnable;
import unnamed.CaptureImportRunnable;
import unnamed.GridItemClickListener;
import unnamed.FileGridAdapter;
import unnamed.SecretBoxProgressDialog;
import unnamed.GridScrollListener;
import unnamed.FileItem2;
import unnamed.FileTree;
import unnamed.SecretDirectory;
import unnamed.Logger;
import unnamed.AppPrefs;

/**
 * The activity handles clicks on its own bottom-bar buttons and long clicks on the grid itself.
 * Every other listener is a separate class that receives this activity.
 */
public class GridSecretPicActivity extends VipAbstractActivity implements android.view.View.OnClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Static path of the photo the camera is asked to write; onClick sets it only in picture mode,
     * and processCapture and getCameraFilePath read it.
     */
    private static String cameraFilePath = "";
    private static FileTree sBackupTree;
    /**
     * Static, so it is shared by every instance; selectAll and deselectAll walk it, and helpers
     * replace it through setCurrentTree.
     */
    private static FileTree sCurrentTree;
    private FileGridAdapter adapter;
    private boolean allSelected;
    /**
     * Set just before the camera is launched and cleared again in onStart; onCreate skips its
     * first load while it is set.
     */
    private boolean cameraLaunched;
    /**
     * Capture timestamp rounded down to whole seconds; it also forms the photo's file name.
     */
    private Long captureTime;
    private boolean cancelDialogShown;
    /**
     * Stops both the camera-file retry chain in checkCameraFile and the delete loop in
     * deleteSelected.
     */
    private boolean cancelled;
    private Button firstButton;
    private GridView gridView;
    private CheckBox selectAllBox;
    private View selectionBar;
    public GridScrollListener scrollListener;
    private boolean editMode;
    private TextView headerText;
    private TextView infoText;
    private LayoutInflater inflater;
    private boolean loaded;
    private Object lock;
    private View bottomBar;
    private Button restoreButton;
    private Button selectAllButton;
    private SecretBoxProgressDialog progressDialog;
    /**
     * Raw map from each checked item's key to its value; deleteSelected expects the keys to be
     * Long.
     */
    private HashMap selectedItems;
    private TextView countText;
    private View hintView;
    private TitleActionBar titleBar;
    private String type;
    /**
     * Count of processed items for the current restore or delete; it is reset to 0 before each job
     * and raised by the worker.
     */
    private int progress;
    /**
     * Starts at -1; showMessage kind 2 treats any value of 0 or less as a clean restore and shows
     * the count otherwise.
     */
    private int errorCount;
    public int imageCount;
    public int videoCount;
    public int restoredCount;
    public int failedCount;
    public boolean needRefresh;
    private int total;
    private int pendingIndex;
    private int doneCount;
    private boolean refreshOnRestart;
    /**
     * Number of camera-file checks made since the camera returned; capped at 5 by checkCameraFile.
     */
    private int retryCount;
    /**
     * Created in the constructor, so its messages are handled on the thread that builds the
     * activity; workers post here instead of touching views directly.
     */
    private Handler handler;
    /**
     * Gate for runSelectionTask. selectAll and deselectAll set it just before calling that method,
     * and leaving edit mode clears it.
     */
    private boolean working;
    private boolean resumed;
    private Thread workerThread;
    private boolean taskRunning;

    public GridSecretPicActivity() {
        errorCount = -1;
        adapter = null;
        loaded = true;
        editMode = false;
        allSelected = false;
        lock = new Object();
        selectedItems = new HashMap();
        type = null;
        progress = 0;
        imageCount = 0;
        videoCount = 0;
        restoredCount = 0;
        failedCount = 0;
        needRefresh = false;
        total = 0;
        pendingIndex = -1;
        doneCount = 0;
        cancelDialogShown = false;
        refreshOnRestart = false;
        cancelled = false;
        cameraLaunched = false;
        retryCount = 0;
        handler = new GridSecretPicHandler(this);
        working = false;
        resumed = true;
    }

    private void startTask(int mode) {
        // Loads need external storage; when it is not mounted, message 16 is sent and no thread is
        // started. Mode 1 comes from onCreate, and modes 2 and 3 come from onActivityResult.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            handler.sendEmptyMessage(16);
        } else {
            new Thread(new LoadRunnable(this, mode)).start();
        }
    }

    /**
     * kind 1 asks to confirm a delete, 2 reports a restore result, 3 shows the encrypted-items
     * directory, and 4 asks before interrupting a running job. Any other kind shows nothing.
     */
    private void showMessage(Context context, int kind) {
        switch (kind) {
        case 1: {
            String title = context.getString(R.string.dialog_delete);
            new AlertDialogBuilder(context)
                    .title(title)
                    .message(R.string.delete_history_message)
                    .positiveButton(context.getString(R.string.dialog_delete), new DeleteConfirmListener(this, context))
                    .negativeButton(context.getString(R.string.cancel), new DeleteCancelListener(this))
                    .show();
            break;
        }
        case 2: {
            // The toast wording depends on picture or video mode. A positive error count instead
            // gets a dialog that names the count and SecretDirectory.restorePath.
            if (errorCount <= 0) {
                ToastUtil.showToast(context, isPictureMode()
                        ? "\u5df2\u5c06\u7167\u7247\u8fd8\u539f\u5230\u521d\u59cb\u4f4d\u7f6e\uff01"
                        : "\u5df2\u5c06\u89c6\u9891\u8fd8\u539f\u5230\u521d\u59cb\u4f4d\u7f6e\uff01");
            } else {
                String text = "\u6ce8\u610f\u8fd8\u539f\u6709\u5f02\u5e38\uff1a" + errorCount
                        + "\u4e2a\u52a0\u5bc6\u9879\u88ab\u8fd8\u539f\u5230\u6b64\u76ee\u5f55" + SecretDirectory.restorePath
                        + "\n\u8bf7\u5230\u6b64\u76ee\u5f55\u53bb\u67e5\u770b";
                new AlertDialogBuilder(context)
                        .title(R.string.vip_restore_abnormal)
                        .message(text)
                        .negativeButton(context.getString(R.string.ok), new RestoreErrorDismissListener(this))
                        .show();
            }
            break;
        }
        case 3: {
            String text = "\u52a0\u5bc6\u9879\u5b58\u653e\u7684\u76ee\u5f55: " + SecretDirectory.encryptedPath
                    + "\n\u8bf7\u59a5\u5584\u4fdd\u7ba1\uff01";
            new AlertDialogBuilder(context)
                    .title(R.string.dialog_tip)
                    .message(text)
                    .negativeButton(context.getString(R.string.ok), new DirectoryInfoDismissListener(this))
                    .show();
            break;
        }
        case 4: {
            String title = context.getString(R.string.dialog_tip);
            // Same prompt as onCreateDialog id 1, but built fresh for the given context with that
            // context's listeners.
            new AlertDialogBuilder(context)
                    .title(title)
                    .message("中断操作可能导致数据损坏或丢失，是否中断？")
                    .style(3)
                    .positiveButton(context.getString(R.string.ok), new InterruptConfirmListener(this, context))
                    .negativeButton(context.getString(R.string.cancel), new InterruptCancelListener(this, context))
                    .show();
            break;
        }
        }
    }

    /**
     * Polls for the camera's file by posting message 28, carrying the same intent, every 200 ms.
     * From retryCount 0, five calls each schedule a retry, about one second in total, and the
     * sixth schedules message 25 after 300 ms. Once cancelled, nothing more is scheduled.
     */
    private void checkCameraFile(Intent intent) {
        if ((retryCount < 5) && (!cancelled)) {
            retryCount = retryCount + 1;
            Message msg = new Message();
            msg.obj = intent;
            msg.what = 28;
            Logger.debug("GridSecretPicActivity.java", "   check camerafile exists************************************");
            handler.sendMessageDelayed(msg, 200L);
        } else if (!cancelled) {
            handler.sendEmptyMessageDelayed(25, 300L);
        }
    }

    /**
     * updateBottomBar reads the editMode field rather than this argument, so callers set editMode
     * before calling here, as onItemLongClick and onKeyDown do.
     */
    private void updateEditMode(boolean editing) {
        if (editing) {
            headerText.setVisibility(View.GONE);
            selectionBar.setVisibility(View.VISIBLE);
            titleBar.setEditMode(true);
            updateBottomBar();
            setupTitleButtons();
        } else {
            headerText.setVisibility(View.VISIBLE);
            selectionBar.setVisibility(View.GONE);
            titleBar.setEditMode(false);
            updateBottomBar();
        }
    }

    private boolean isPictureMode() {
        // type is non-null on every path after onCreate, because onCreate finishes the activity
        // when the extra is missing.
        return type.equals("PICTURE");
    }

    private void processCapture(Intent intent) {
    	// Reads the static cameraFilePath. An existing but empty file sends message 27; a missing
    	// or non-empty file is imported on a CaptureImportRunnable thread together with the result
    	// intent.
    	File capturedFile = new File(cameraFilePath);
        if (capturedFile.exists() && capturedFile.length() == 0)
            handler.sendEmptyMessage(27);
        else {
        	new Thread(new CaptureImportRunnable(this, capturedFile, intent)).start();
        }
    }

    private void runSelectionTask(int operation) {
        // Runs only while working is set, so a selection pass starts only right after selectAll or
        // deselectAll sets the flag.
        if (this.working) {
        	new Thread(new SelectionRunnable(this , operation)).start();
        }
    }

    public void setupTitleButtons() {
        titleBar.setButtonVisibility(TitleActionBar.BUTTON_FIRST, View.VISIBLE);
        titleBar.setButtonVisibility(TitleActionBar.BUTTON_SECOND, View.VISIBLE);
        titleBar.setButton(TitleActionBar.BUTTON_FIRST, R.drawable.title_select_all, new TitleFirstButtonListener(this));
        titleBar.setButton(TitleActionBar.BUTTON_SECOND, R.drawable.title_btn_select, new TitleSecondButtonListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // The first switch keys on the result code: results 6 and 9 reload with mode 2, and 7, 8
        // and 10 reload with mode 3.
        switch (responseCode) {
        case 6:
            startTask(2);
            break;
        case 7:
            startTask(3);
            break;
        case 8:
            startTask(3);
            break;
        case 9:
            startTask(2);
            break;
        case 10:
            startTask(3);
            break;
        }
        // The second switch keys on the request code. 128 schedules message 25 after 500 ms, and
        // 127 is the camera launched from onClick.
        switch (requestCode) {
        case 128:
        	handler.sendEmptyMessageDelayed(25, 500L);
        	break;
        case 127:
        	// Marks the camera as returned, the counterpart of the false written just before
        	// launch in onClick.
        	AppPrefs.setCameraReturned(this, true);
        	if (isPictureMode()) {
                // Picture mode resets the retry state and sends the first check at once, so
                // checkCameraFile gets its full five retries.
                retryCount = 0;
                cancelled = false;
                Message msg = new Message();
                msg.obj = intent;
                msg.what = 28;
                handler.sendMessage(msg);
        	} else {
        		// A video capture with no result intent schedules message 25 and returns early,
        		// skipping the log line and super.onActivityResult.
        		if (intent == null){
        			handler.sendEmptyMessageDelayed(25, 500L);
        			return;
        		} else {
        			processCapture(intent);
        		}
        	}
        	break;
        }
        Logger.debug("GridSecretPicActivity.java", "requestCode====" + requestCode + "resultCode===" + responseCode);
        super.onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_ok:
            // Outside edit mode this button launches the camera; inside edit mode it deletes.
            if (!editMode)
            {
            	cameraLaunched = true;
            	Intent intent = null;
                String extString = null;
                if (isPictureMode()) {
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    extString = ".jpg";
                } else {
                    intent = new Intent("android.media.action.VIDEO_CAPTURE");
                    extString = ".mp4";
                }
                // Timestamp rounded down to whole seconds
                String timestamp = "" + System.currentTimeMillis();
                // Dropping the last three digits and appending "000" truncates to whole seconds,
                // for example 123456789 becomes "123456" plus "000", which is 123456000.
                timestamp = timestamp.substring(0, timestamp.length() - 3);
                timestamp = timestamp + "000";
                captureTime = new Long(timestamp);
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/";
                File cameraDir;
                // Prefers DCIM/Camera/ when it already exists and falls back to DCIM/ otherwise.
                if (new File(filePath + "Camera/").exists())
                    filePath = filePath + "Camera/";
                cameraDir = new File(filePath);
                // Only picture mode names an output file, for example
                // ".../DCIM/Camera/123456000.jpg"; video capture passes no output extra. mkdir
                // creates just one missing directory level.
                if (isPictureMode()) {
                    if (!cameraDir.exists())
                        cameraDir.mkdir();
                    cameraFilePath = filePath + captureTime + extString;
                    intent.putExtra("output", Uri.fromFile(new File(cameraFilePath)));
                }
                AppPrefs.setCameraReturned(this, false);
                // Request code 127 is matched by onActivityResult when the camera returns.
                ToastUtil.startForResult(this, intent, 127);
            }
            else {
            	confirmDelete();
            }
            break;
        case R.id.secret_restore_btn:
        	startRestore();
        	break;
        case R.id.btn_cancel:
        	// Outside edit mode the same button opens the album list instead, like openPicker
        	// does.
        	if (editMode) {
        		if (!allSelected) {
	                selectAll();
	                allSelected = true;
	                selectAllButton.setText("\u53D6\u6D88\u5168\u9009");
        		} else {
	                deselectAll();
	                allSelected = false;
	                selectAllButton.setText("\u5168\u9009");
	            }
	
	            // The delete label carries the current selection size in parentheses, for example
	            // 3 selected items give the label followed by "(3)"; an empty selection gets the
	            // plain label.
	            if (selectedItems.size() > 0)
	                firstButton.setText("\u5220\u9664(" + selectedItems.size() + ")");
	            else
	            	firstButton.setText("\u5220\u9664");
        	} else {
        		Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.setClass(getApplicationContext(), GridPicActivity.class);
                ToastUtil.startForResult(this, intent, 2);
        	}
            break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
    	super.onCreate(bundle);
    	setContentView(R.layout.vip_secret_grid);

        // The kind is required; with no "type" extra the activity finishes and none of the views
        // below are bound.
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }

        if (type == null) {
            finish();
        } else {
            inflater = (LayoutInflater) getSystemService("layout_inflater");
            countText = (TextView) findViewById(R.id.secret_count_text);
            infoText = (TextView) findViewById(R.id.secret_info_text);
            headerText = (TextView) findViewById(R.id.secret_header_text);
            headerText.setVisibility(View.GONE);
            loaded = true;

            // These run after type is read because setupTitleBar depends on isPictureMode.
            bindSelectionBar();
            setupTitleBar();

            bottomBar = findViewById(R.id.secret_action_bar);
            firstButton = (Button) bottomBar.findViewById(R.id.btn_ok);
            firstButton.setOnClickListener(this);
            firstButton.setText("\u7167\u76F8");
            restoreButton = (Button) bottomBar.findViewById(R.id.secret_restore_btn);
            restoreButton.setOnClickListener(this);
            selectAllButton = (Button) bottomBar.findViewById(R.id.btn_cancel);
            selectAllButton.setOnClickListener(this);
            selectAllButton.setText("\u6DFB\u52A0\u73B0\u6709\u7167\u7247");
            hintView = bottomBar.findViewById(R.id.extra_actions);
            // Called only after the three buttons and hintView are found, since it sets their text
            // and visibility.
            updateBottomBar();
            gridView = (GridView) findViewById(R.id.secret_grid);
            scrollListener = new GridScrollListener(this);
            gridView.setOnScrollListener(scrollListener);
            gridView.setOnItemClickListener(new GridItemClickListener(this));
            gridView.setOnItemLongClickListener(this);

            // Mode 1 is the initial load.
            if (!cameraLaunched)
            	startTask(1);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
    	SecretBoxDialog dialog = null;
        switch (id) {
        case 1:
            cancelDialogShown = true;
            dialog = new AlertDialogBuilder(this)
                    .cancelable(false)
                    .title(getString(R.string.dialog_tip))
                    .message("中断操作可能导致数据损坏或丢失，是否中断？")
                    .style(3)
                    .positiveButton(getString(R.string.ok), new InterruptDialogConfirmListener(this))
                    .negativeButton(getString(R.string.cancel), new InterruptDialogCancelListener(this)).create();
            break;
        case 2:
            dialog = new AlertDialogBuilder(this)
                    .title(isPictureMode() ? R.string.vip_private_pictures : R.string.vip_private_videos)
                    .message(isPictureMode() ? R.string.vip_pictures_empty : R.string.vip_videos_empty)
                    .positiveButton(R.string.vip_add_now, new ModeDialogConfirmListener(this))
                    .negativeButton(android.R.string.cancel, new ModeDialogCancelListener(this))
                    .create();
            break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy(){
        // Dismisses any open restore or delete dialog so it does not outlive the activity's
        // window.
        if (progressDialog != null)
            progressDialog.dismiss();
        selectedItems.clear();
        super.onDestroy();
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Enters edit mode and returns true to consume the long press. When already in edit mode
        // it returns false and leaves the press unconsumed.
        if (!editMode) {
            editMode = true;
            needRefresh = true;
            allSelected = false;
            if (adapter != null)
                adapter.notifyDataSetChanged();
            updateEditMode(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode the back key leaves edit mode and clears the selection
        // instead of closing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (editMode)){
            selectedItems.clear();
            deselectAll();
            editMode = false;
            working = false;
            allSelected = false;
            needRefresh = true;
            if (adapter != null)
                adapter.notifyDataSetChanged();
            updateEditMode(false);
        } else {
        	return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onRestart() {
        // Turns a one-shot flag into needRefresh when the activity comes back from being stopped.
        if (refreshOnRestart) {
            needRefresh = true;
            refreshOnRestart = false;
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    protected void onStart() {
        cameraLaunched = false;
        super.onStart();
    }

    @Override
    protected void onStop() {
        resumed = false;
        super.onStop();
    }

    private void bindSelectionBar() {
        selectAllBox = (CheckBox) findViewById(R.id.select_all_checkbox);
        // selectionBar is R.id.bottom_bar, the select-all strip. It is not bottomBar, which is
        // secret_action_bar.
        selectionBar = findViewById(R.id.bottom_bar);
        selectionBar.setOnClickListener(new SelectAllBarClickListener(this));
    }

    private void setupTitleBar() {
        titleBar = new TitleActionBar(this);
        if (isPictureMode())
            titleBar.setTitleText("隐私图片");
        else
            titleBar.setTitleText("隐私视频");
        titleBar.setActionListener(new TitleBarListener(this));
    }

    private void updateBottomBar() {
        // Edit mode sets the labels and shows the restore button. It does not change the
        // visibility of the first and select-all buttons or of hintView; the non-edit branch below
        // restores those.
        if (editMode) {
            // In edit mode the bottom bar holds delete, restore and select all, and the selection
            // count shows in the title bar.
            bottomBar.setVisibility(View.VISIBLE);
            firstButton.setText("\u5220\u9664");
            restoreButton.setVisibility(View.VISIBLE);
            selectAllButton.setText("\u5168\u9009");
            updateSelectionCount();
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            firstButton.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.VISIBLE);
            // The non-edit labels differ between picture and video mode.
            if (isPictureMode()) {
                firstButton.setText("\u7167\u76F8");
                selectAllButton.setText("\u6DFB\u52A0\u73B0\u6709\u7167\u7247");
            } else {
            	firstButton.setText("\u6444\u50CF");
                selectAllButton.setText("\u6DFB\u52A0\u73B0\u6709\u89C6\u9891");
            }
            restoreButton.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
        }
    }

    private void updateSelectionCount() {
        // Fills the "X" placeholder of the resource string with the selection size, for example 4
        // selected gives the string with 4 in its place.
        String title = getResources().getString(R.string.vip_selected_count);
        title = title.replace("X", "" + selectedItems.size());
        // The box is checked only when something is selected and everything the adapter shows is
        // selected; 0 of 0 stays unchecked.
        if ((selectedItems.size() != 0) && (selectedItems.size() == adapter.getCount()))
            selectAllBox.setChecked(true);
        else
        	selectAllBox.setChecked(false);
        titleBar.setSelectionTitle(title);
    }

    private void confirmDelete() {
    	// Deleting needs at least one selected item; otherwise only a toast is shown.
    	if (selectedItems != null && selectedItems.size() > 0)
            showMessage(GridSecretPicActivity.this, 1);
        else
        	ToastUtil.showToast(getApplicationContext(), "\u8BF7\u81F3\u5C11\u9009\u4E2D\u4E00\u4E2A!");
    }

    private void startRestore() {
    	// Restore also needs a non-empty selection. The progress dialog's total and the
    	// RestoreRunnable's length both come from the selection size, and the thread is kept in
    	// workerThread for helpers to reach.
    	if (selectedItems != null && selectedItems.size() > 0) {
	        progressDialog = new SecretBoxProgressDialog(this, this);
	        progressDialog.setProgressTitle(getString(R.string.processing_wait));
	        if (isPictureMode())
	            progressDialog.setKind(1);
	        int length = selectedItems.size();
	        progressDialog.setTotal(length);
	        progress = 0;
	        progressDialog.show();
	        workerThread = new Thread(new RestoreRunnable(this, length));
	        workerThread.start();
    	} else {
    		ToastUtil.showToast(getApplicationContext(), "\u8BF7\u81F3\u5C11\u9009\u4E2D\u4E00\u4E2A!");
    	}
    }

    private void selectAll() {
        // Synchronized on the activity, so a select-all and a select-none pass cannot interleave
        // their marking of items.
        synchronized (this) {
        	if (sCurrentTree != null && sCurrentTree.size() >= 0) {
                for (int i = 0; i < sCurrentTree.size(); ++i) {
                	// Checks every item in sCurrentTree and adds it to selectedItems by key, so an
                	// item already selected is simply overwritten. It then starts selection pass
                	// 1.
                	FileItem2 item = (FileItem2)sCurrentTree.get(sCurrentTree.keyAt(i));
                    item.checked = true;
                    selectedItems.put(item.key, item.value);
                }
                working = true;
                runSelectionTask(1);
            }
        }
    }

    private void deselectAll() {
    	// Unchecks only items that are checked, empties selectedItems, and starts selection pass
    	// 2.
    	synchronized (this) {
            if (sCurrentTree != null && sCurrentTree.size() >= 0) {
                for(int i = 0; i < sCurrentTree.size(); ++i) {
                    if (((FileItem2)sCurrentTree.get(sCurrentTree.keyAt(i))).checked)
                        ((FileItem2)sCurrentTree.get(sCurrentTree.keyAt(i))).checked = false;
                }
                selectedItems.clear();
                working = true;
                runSelectionTask(2);
            }
        }
    }

    // Accessors used by the helper classes (handler, tasks, listeners, adapter).

    public static FileTree getCurrentTree() {
        return sCurrentTree;
    }

    public static FileTree setCurrentTree(FileTree tree) {
        sCurrentTree = tree;
        return tree;
    }

    public static String getType(GridSecretPicActivity activity) {
        return activity.type;
    }

    public static boolean isPictureModeOf(GridSecretPicActivity activity) {
        return activity.isPictureMode();
    }

    public static boolean isEditMode(GridSecretPicActivity activity) {
        return activity.editMode;
    }

    public static Handler getHandler(GridSecretPicActivity activity) {
        return activity.handler;
    }

    public static FileGridAdapter getAdapter(GridSecretPicActivity activity) {
        return activity.adapter;
    }

    public static FileGridAdapter setAdapter(GridSecretPicActivity activity, FileGridAdapter adapter) {
        activity.adapter = adapter;
        return adapter;
    }

    public static GridView getGridView(GridSecretPicActivity activity) {
        return activity.gridView;
    }

    public static HashMap getSelectedItems(GridSecretPicActivity activity) {
        return activity.selectedItems;
    }

    public static TextView getCountText(GridSecretPicActivity activity) {
        return activity.countText;
    }

    public static TextView getInfoText(GridSecretPicActivity activity) {
        return activity.infoText;
    }

    public static TextView getHeaderText(GridSecretPicActivity activity) {
        return activity.headerText;
    }

    public static SecretBoxProgressDialog getProgressDialog(GridSecretPicActivity activity) {
        return activity.progressDialog;
    }

    public static int incrementProgress(GridSecretPicActivity activity) {
        // Post-increment: returns the value before the step, for example 3 is returned and
        // progress becomes 4.
        return activity.progress++;
    }

    public static int getProgress(GridSecretPicActivity activity) {
        return activity.progress;
    }

    public static int setErrorCount(GridSecretPicActivity activity, int count) {
        activity.errorCount = count;
        return count;
    }

    public static int incrementErrorCount(GridSecretPicActivity activity) {
        // Post-increment from the -1 start: without an earlier setErrorCount, the first call
        // returns -1 and leaves 0.
        return activity.errorCount++;
    }

    public static boolean isCancelled(GridSecretPicActivity activity) {
        return activity.cancelled;
    }

    public static boolean setCancelled(GridSecretPicActivity activity, boolean cancelled) {
        activity.cancelled = cancelled;
        return cancelled;
    }

    public static boolean setCancelDialogShown(GridSecretPicActivity activity, boolean shown) {
        activity.cancelDialogShown = shown;
        return shown;
    }

    public static Thread getWorkerThread(GridSecretPicActivity activity) {
        return activity.workerThread;
    }

    public static Thread setWorkerThread(GridSecretPicActivity activity, Thread thread) {
        activity.workerThread = thread;
        return thread;
    }

    public static String getCameraFilePath() {
        return cameraFilePath;
    }

    public static void showMessageOf(GridSecretPicActivity activity, Context context, int kind) {
        activity.showMessage(context, kind);
    }

    public static void checkCameraFileOf(GridSecretPicActivity activity, Intent intent) {
        activity.checkCameraFile(intent);
    }

    public static void processCaptureOf(GridSecretPicActivity activity, Intent intent) {
        activity.processCapture(intent);
    }

    public static void startTaskOf(GridSecretPicActivity activity, int mode) {
        activity.startTask(mode);
    }

    public static void refreshSelectionCount(GridSecretPicActivity activity) {
        activity.updateSelectionCount();
    }

    /** Leaves edit mode (the back key's way), or the screen. */
    public static void titleBack(GridSecretPicActivity activity) {
        // In edit mode this reuses the back-key path of onKeyDown, so the selection is cleared the
        // same way; otherwise the screen closes.
        if (activity.editMode) {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            activity.finish();
        }
    }

    /** The select-all button's job in edit mode. */
    public static void toggleSelectAll(GridSecretPicActivity activity) {
        // The guard matters because outside edit mode the same button opens the album list.
        if (activity.editMode) activity.onClick(activity.selectAllButton);
    }

    /**
     * Sets an explicit direction where onClick toggles, then updates the same two labels that
     * onClick does.
     */
    public static void selectAllOf(GridSecretPicActivity activity, boolean all) {
        if (all) activity.selectAll();
        else activity.deselectAll();
        activity.allSelected = all;
        activity.selectAllButton.setText(all ? "\u53D6\u6D88\u5168\u9009" : "\u5168\u9009");
        activity.firstButton.setText(activity.selectedItems.size() > 0 ? "\u5220\u9664(" + activity.selectedItems.size() + ")" : "\u5220\u9664");
    }

    /** The add button's job: the album list of the screen's kind. */
    public static void openPicker(GridSecretPicActivity activity) {
        // Request code 2 launches the album list for the screen's kind.
        Intent intent = new Intent();
        intent.putExtra("type", activity.type);
        intent.setClass(activity.getApplicationContext(), GridPicActivity.class);
        ToastUtil.startForResult(activity, intent, 2);
    }

    /** Deleting the selected items confirmed: they go for good on a worker thread (handler 8 when done). */
    public static void deleteSelected(final GridSecretPicActivity activity) {
        activity.progressDialog = new SecretBoxProgressDialog(activity, activity);
        activity.progressDialog.setProgressTitle(activity.getString(R.string.processing_wait));
        activity.progressDialog.setTotal(activity.selectedItems.size());
        activity.progress = 0;
        activity.progressDialog.show();
        // Keys are copied before the thread starts, so the loop walks a fixed list even if
        // selectedItems changes. Each key is cast to Long.
        final java.util.ArrayList<Object> ids = new java.util.ArrayList<Object>(activity.selectedItems.keySet());
        // Resetting here keeps an earlier cancel from stopping this job before it starts.
        activity.cancelled = false;
        activity.workerThread = new Thread(new Runnable() {
            public void run() {
                // cancelled is checked before each item. For example, with 3 keys and a cancel
                // after the second, two items are deleted, message 6 is sent twice, and message 8
                // still follows.
                for (int i = 0; i < ids.size() && !activity.cancelled; i++) {
                    SecretDirectory.delete(((Long) ids.get(i)).longValue());
                    activity.progress++;
                    activity.handler.sendEmptyMessage(6);
                }
                activity.handler.sendEmptyMessage(8);
            }
        });
        activity.workerThread.start();
    }

    /** A select-all or select-none pass is done: the grid and the count show it (handler 9). */
    public static void selectionDone(GridSecretPicActivity activity) {
        // Lets a worker hand the finished selection pass to the handler, which updates the views.
        activity.handler.sendEmptyMessage(9);
    }

    /** After a restore or delete: back out of edit mode with nothing selected. */
    public static void leaveEditMode(GridSecretPicActivity activity) {
        // Runs the back-key path only when in edit mode, but clears the selection in either case.
        if (activity.editMode) activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.selectedItems.clear();
    }
}
