/*
 * Lists hidden files held in a static FileTree keyed by long ids, with a matching static infoMap
 * of SecretFileInfo, and lets the user open, select, delete or restore them. onCreate reads the
 * "type" extra, wires the views and starts a background load (operation 1) behind an indeterminate
 * progress dialog. A long press enters select mode. Taps then toggle FileItem2.checked, while
 * selectAll and deselectAll keep selectedItems (id to path) in step. Delete and restore run on a
 * worker thread behind a progress dialog whose maximum is the selection size. The public static
 * accessors give helper classes (listeners, tasks, the handler) read and write access to private
 * counters and flags, so that state is shared across threads.
 */
package com.belvatro.safe.vipcenter.secret;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.view.TitleActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AbortOperationListener;
import unnamed.AlertDialogBuilder;
import unnamed.CommonDialog;
import unnamed.ContinueOperationListener;
import unnamed.DeleteAllTask;
import unnamed.DeleteCancelListener2;
import unnamed.DeleteConfirmListener3;
import unnamed.DeleteSelectedTask;
import unnamed.DeselectActionListener;
import unnamed.DialogCancelListener4;
import unnamed.DialogConfirmListener2;
import unnamed.DirNoticeListener;
import unnamed.FileItem2;
import unnamed.FileListAdapter2;
import unnamed.FileScanner;
import unnamed.FileTree;
import unnamed.InterruptNegativeListener;
import unnamed.InterruptPositiveListener;
import unnamed.LogUtil;
import unnamed.OperationProgressDialog;
import unnamed.OperationTask;
import unnamed.ResultHandler;
import unnamed.RestoreNoticeListener;
import unnamed.SecretDirectory;
import unnamed.SecretFileInfo;
import unnamed.SelectAllActionListener;
import unnamed.SelectModeClickListener;
import unnamed.TitleBarCallback;
import unnamed.ToastUtil;

public class ListSecretFileActivity extends VipAbstractActivity implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener
{

    /**
     * Static, so the list is shared by every instance and outlives any one activity; helpers
     * replace it through setFileList. Rows map to entries by position through keyAt.
     */
    private static FileTree fileList = null;
    /**
     * Looked up by item.id as a long; its SecretFileInfo.extension decides the MIME type used when
     * a file is opened.
     */
    private static FileTree infoMap = null;

    private TitleActionBar titleBar;
    private TextView countText;
    private TextView emptyView;
    private TextView summaryText;
    private LayoutInflater inflater;
    private ListView listView;
    View actionLayout;
    private View extraActions;
    private Button selectAllButton;
    private Button primaryButton;
    private Button importButton;
    private CheckBox selectAllBox;
    private View bottomBar;
    private FileListAdapter2 adapter;

    /**
     * True between a long press and leaving select mode by back key or a helper calling
     * setSelectMode; it switches item clicks from opening to toggling.
     */
    private boolean selectMode;
    private boolean allSelected;
    /**
     * Maps FileItem2.id to FileItem2.path; because ids are keys, selecting the same item twice
     * leaves one entry.
     */
    private HashMap selectedItems;
    /**
     * Replaced with a new dialog at the start of each load, delete or restore.
     */
    private OperationProgressDialog progressDialog;
    /**
     * Set only for delete and restore; the thread started by startOperation is not kept.
     */
    private Thread workerThread;
    /**
     * Not locked inside this class; it is handed out through getLock for helpers to coordinate on.
     */
    private Object lock;
    private String fileType;
    /**
     * Reset to 0 before each delete or restore batch and advanced through incrementProgressCount.
     */
    private int progress;
    /**
     * Starts at -1, and showConfirmDialog case 2 treats any value of 0 or less as a restore
     * without abnormal items.
     */
    private int abnormalCount;
    private int doneCount;
    private int processedCount;
    /**
     * -1 means no index has been recorded yet.
     */
    private int lastIndex;
    private boolean cancelled;
    private boolean interruptShowing;
    private ArrayList tempList;
    private CommonDialog confirmDialog;
    private Handler handler;

    public ListSecretFileActivity()
    {
        adapter = null;
        selectMode = false;
        allSelected = false;
        selectedItems = new HashMap();
        lock = new Object();
        fileType = null;
        progress = 0;
        abnormalCount = -1;
        cancelled = false;
        doneCount = 0;
        processedCount = 0;
        lastIndex = -1;
        interruptShowing = false;
        tempList = new ArrayList();
        // The handler receives this activity; startOperation sends it message 17 when external
        // storage is not mounted.
        handler = new ResultHandler(this);
    }

    private void bindTitleCallback()
    {
        titleBar.setCallback(new TitleBarCallback(this));
    }

    private void deleteSelected()
    {
        // An empty or null selection only shows a toast and starts no thread.
        if(selectedItems != null && selectedItems.size() > 0)
        {
            progressDialog = new OperationProgressDialog(this, this);
            progressDialog.setMessage(getString(R.string.processing_wait));
            progressDialog.setMode(1);
            // The count is read once, so the dialog maximum and the task agree. For example, 3
            // selected items give max 3 and a DeleteSelectedTask built with 3.
            int i = selectedItems.size();
            progressDialog.setMax(i);
            progress = 0;
            progressDialog.show();
            // Stored so helpers can reach the running thread through getWorkerThread.
            workerThread = new Thread(new DeleteSelectedTask(this, i));
            workerThread.start();
        } else
        {
            ToastUtil.show(getApplicationContext(), "\u8BF7\u81F3\u5C11\u9009\u4E2D\u4E00\u4E2A!");
        }
    }

    private void deselectAll()
    {
        // Locks the same monitor as selectAll and the synchronized startOperation, so these never
        // run at once on one activity.
        synchronized(this)
        {
            // Only a null list skips the body; adapter must already be set, since
            // notifyDataSetChanged is called on it.
            if(fileList != null && fileList.size() >= 0)
            {
                for(int i = 0; i < fileList.size(); i++)
                    if(((FileItem2)fileList.get(fileList.keyAt(i))).checked)
                        ((FileItem2)fileList.get(fileList.keyAt(i))).checked = false;

                // Cleared wholesale rather than per item, so entries whose item was not checked
                // are dropped too.
                selectedItems.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initTitleBar()
    {
        // The title bar must exist before bindTitleCallback, which reads the titleBar field.
        titleBar = new TitleActionBar(this);
        titleBar.setTitle("\u9690\u79C1\u6587\u4EF6");
        bindTitleCallback();
    }

    /**
     * extension is a file extension, not a path. ".abcd" sends a wildcard type. Any other value gets its MIME
     * type from a File built on the extension string alone.
     */
    private void openFile(File file, String extension)
    {
        try
        {
            Intent intent = new Intent();
            // NEW_TASK lets the viewer start as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            String mimeType;
            if(extension.equals(".abcd"))
                mimeType = "*/*";
            else
                mimeType = FileScanner.getMimeType(new File(extension));
            intent.setDataAndType(Uri.fromFile(file), mimeType);
            startActivity(intent);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            ToastUtil.show(getApplicationContext(), "\u60A8\u624B\u673A\u4E0A\u6CA1\u6709\u5B89\u88C5\u6253\u5F00\u6B64\u7C7B\u578B\u6587\u4EF6\u7684\u5E94\u7528\uff01");
        }
    }

    private void selectAll()
    {
        synchronized(this)
        {
            // Selection depends on the static list; with it null, nothing changes and the adapter
            // is not refreshed.
            if(fileList != null && fileList.size() >= 0)
            {
                for(int i = 0; i < fileList.size(); i++)
                {
                    FileItem2 item = (FileItem2)fileList.get(fileList.keyAt(i));
                    item.checked = true;
                    // Each item is both marked and recorded, so afterwards selectedItems.size()
                    // equals the number of distinct ids in fileList.
                    selectedItems.put(item.id, item.path);
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * which selects the dialog: 1 confirms deletion, 2 reports abnormalCount together with
     * SecretDirectory.restoreDir, 3 shows SecretDirectory.encryptedDir, and 4 asks whether to
     * interrupt. Any other value shows nothing.
     */
    private void showConfirmDialog(Context context, int which)
    {
        switch(which)
        {
        default:
            break;

        case 1: // '\001'
            // The confirm and cancel listeners get this activity and the context to act on the
            // result.
            String title = context.getString(R.string.dialog_delete);
            (new AlertDialogBuilder(context)).setTitle(title).setMessage("\u5220\u9664\u540E\u5C06\u65E0\u6CD5\u6062\u590D\uff0C\u8BF7\u8C28\u614E\u64CD\u4F5C\uff0C\u662F\u5426\u786E\u8BA4\u5220\u9664\uff1F").setPositiveButton(context.getString(R.string.dialog_delete), new DeleteConfirmListener3(this, context)).setNegativeButton(context.getString(R.string.cancel), new DeleteCancelListener2(this)).show();
            break;

        case 2: // '\002'
            // No abnormal items gives a toast only. For example, abnormalCount 2 builds a dialog
            // naming 2 items and SecretDirectory.restoreDir.
            if(abnormalCount <= 0)
            {
                ToastUtil.show(context, "\u5DF2\u5C06\u6587\u4EF6\u8FD8\u539F\u5230\u521D\u59CB\u4F4D\u7F6E\uFF01");
            } else
            {
                String message = (new StringBuilder("\u6CE8\u610F\u8FD8\u539F\u6709\u5F02\u5E38\uFF1A")).append(abnormalCount).append("\u4E2A\u52A0\u5BC6\u9879\u88AB\u8FD8\u539F\u5230\u6B64\u76EE\u5F55").append(SecretDirectory.restoreDir).append("\n").append("\u8BF7\u5230\u6B64\u76EE\u5F55\u53BB\u67E5\u770B").toString();
                (new AlertDialogBuilder(context)).setTitle(R.string.dialog_tip).setMessage(message).setNegativeButton(context.getString(R.string.ok), new RestoreNoticeListener(this)).show();
            }
            break;

        case 3: // '\003'
            String message = (new StringBuilder("\u52A0\u5BC6\u9879\u5B58\u653E\u7684\u76EE\u5F55: ")).append(SecretDirectory.encryptedDir).append("\n").append("\u8BF7\u59A5\u5584\u4FDD\u7BA1\uFF01").toString();
            (new AlertDialogBuilder(context)).setTitle(R.string.dialog_tip).setMessage(message).setNegativeButton(context.getString(R.string.ok), new DirNoticeListener(this)).show();
            break;

        case 4: // '\004'
            String tipTitle = context.getString(R.string.dialog_tip);
            (new AlertDialogBuilder(context)).setTitle(tipTitle).setMessage("\u4E2D\u65AD\u64CD\u4F5C\u53EF\u80FD\u5BFC\u81F4\u6570\u636E\u635F\u574F\u6216\u4E22\u5931\uFF0C\u662F\u5426\u4E2D\u65AD\uFF1F").setButtonStyle(3).setPositiveButton(context.getString(R.string.ok), new AbortOperationListener(this, context)).setNegativeButton(context.getString(R.string.cancel), new ContinueOperationListener(this, context)).show();
            break;
        }
    }

    private synchronized void startOperation(int operation)
    {
        // "mounted" is the value of Environment.MEDIA_MOUNTED; any other state posts message 17
        // and starts no work.
        if(!Environment.getExternalStorageState().equals("mounted"))
        {
            handler.sendEmptyMessage(17);
        } else
        {
            // Only the initial load (operation 1) shows an indeterminate dialog (mode 0);
            // operations 2 and 3 start their thread without a new dialog.
            if(operation == 1)
            {
                progressDialog = new OperationProgressDialog(this, this);
                progressDialog.setMessage(getString(R.string.vip_loading_files));
                progressDialog.setMode(0);
                progressDialog.show();
            }
            (new Thread(new OperationTask(this, operation))).start();
        }
    }

    /**
     * In select mode the action row shows delete, restore and select all, and the title count is
     * refreshed. Outside it, only the primary button stays visible, with its add-file label
     * restored.
     */
    private void updateBottomBar()
    {
        if(selectMode)
        {
            // The bar holds the select-mode buttons: delete (with the count), restore, select all.
            actionLayout.setVisibility(View.VISIBLE);
            primaryButton.setText("\u5220\u9664");
            importButton.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.VISIBLE);
            selectAllButton.setText("\u5168\u9009");
            // This reads fileList.size(), so the static list must be set before select mode is
            // shown.
            updateSelectionCount();
            return;
        } else
        {
            // The action row stays visible in both modes; extraActions is hidden here and never
            // shown in this class.
            actionLayout.setVisibility(View.VISIBLE);
            primaryButton.setText("\u6DFB\u52A0\u6587\u4EF6");
            primaryButton.setVisibility(View.VISIBLE);
            importButton.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.GONE);
            extraActions.setVisibility(View.GONE);
            return;
        }
    }

    private void updateSelectMode(boolean enabled)
    {
        // Entering select mode hides the header text and installs the title bar's select actions.
        if(enabled)
        {
            bottomBar.setVisibility(View.VISIBLE);
            titleBar.setEditMode(true);
            emptyView.setVisibility(View.GONE);
            updateBottomBar();
            setupTitleActions();
            return;
        } else
        {
            // Leaving select mode restores the header text but leaves the title edit buttons as
            // they were set.
            bottomBar.setVisibility(View.GONE);
            titleBar.setEditMode(false);
            emptyView.setVisibility(View.VISIBLE);
            updateBottomBar();
            return;
        }
    }

    private void updateSelectionCount()
    {
        // Fills the "X" placeholder in the resource string with the count. For example, 4 selected
        // items put "4" in place of X.
        String s = getResources().getString(R.string.vip_selected_count).replace("X", (new StringBuilder()).append("").append(selectedItems.size()).toString());
        titleBar.setEditTitle(s);
        // The check box is ticked only when every listed item is in selectedItems. Taps in
        // onItemClick change only FileItem2.checked, so they do not move this count.
        if(selectedItems.size() == fileList.size())
        {
            selectAllBox.setChecked(true);
            return;
        } else
        {
            selectAllBox.setChecked(false);
            return;
        }
    }

    // Accessors used by the helper classes (listeners, tasks, handler)

    public static int getProcessedCount(ListSecretFileActivity activity)
    {
        return activity.processedCount;
    }

    public static int getDoneCount(ListSecretFileActivity activity)
    {
        return activity.doneCount;
    }

    public static Thread getWorkerThread(ListSecretFileActivity activity)
    {
        return activity.workerThread;
    }

    public static int getLastIndex(ListSecretFileActivity activity)
    {
        return activity.lastIndex;
    }

    public static void runDeleteSelected(ListSecretFileActivity activity)
    {
        activity.deleteSelected();
    }

    public static int setAbnormalCount(ListSecretFileActivity activity, int value)
    {
        activity.abnormalCount = value;
        return value;
    }

    public static FileListAdapter2 getAdapter(ListSecretFileActivity activity)
    {
        return activity.adapter;
    }

    public static FileListAdapter2 setAdapter(ListSecretFileActivity activity, FileListAdapter2 adapter)
    {
        activity.adapter = adapter;
        return adapter;
    }

    public static FileTree setFileList(FileTree tree)
    {
        fileList = tree;
        return tree;
    }

    public static Thread setWorkerThread(ListSecretFileActivity activity, Thread thread)
    {
        activity.workerThread = thread;
        return thread;
    }

    public static void showConfirm(ListSecretFileActivity activity, Context context, int which)
    {
        activity.showConfirmDialog(context, which);
    }

    public static boolean setSelectMode(ListSecretFileActivity activity, boolean value)
    {
        activity.selectMode = value;
        return value;
    }

    public static int setDoneCount(ListSecretFileActivity activity, int value)
    {
        activity.doneCount = value;
        return value;
    }

    public static ListView getFileListView(ListSecretFileActivity activity)
    {
        return activity.listView;
    }

    public static FileTree getFileList()
    {
        return fileList;
    }

    public static FileTree setInfoMap(FileTree tree)
    {
        infoMap = tree;
        return tree;
    }

    public static void applySelectMode(ListSecretFileActivity activity, boolean enabled)
    {
        activity.updateSelectMode(enabled);
    }

    public static int setProcessedCount(ListSecretFileActivity activity, int value)
    {
        activity.processedCount = value;
        return value;
    }

    public static TextView getEmptyView(ListSecretFileActivity activity)
    {
        return activity.emptyView;
    }

    public static FileTree getInfoMap()
    {
        return infoMap;
    }

    public static boolean setInterruptShowing(ListSecretFileActivity activity, boolean value)
    {
        activity.interruptShowing = value;
        return value;
    }

    public static int setLastIndex(ListSecretFileActivity activity, int value)
    {
        activity.lastIndex = value;
        return value;
    }

    public static TextView getSummaryText(ListSecretFileActivity activity)
    {
        return activity.summaryText;
    }

    public static boolean setAllSelected(ListSecretFileActivity activity, boolean value)
    {
        activity.allSelected = value;
        return value;
    }

    public static int setProgressCount(ListSecretFileActivity activity, int value)
    {
        activity.progress = value;
        return value;
    }

    public static TextView getCountText(ListSecretFileActivity activity)
    {
        return activity.countText;
    }

    public static boolean setCancelled(ListSecretFileActivity activity, boolean value)
    {
        activity.cancelled = value;
        return value;
    }

    public static ArrayList getTempList(ListSecretFileActivity activity)
    {
        return activity.tempList;
    }

    public static Handler getHandler(ListSecretFileActivity activity)
    {
        return activity.handler;
    }

    public static boolean isSelectMode(ListSecretFileActivity activity)
    {
        return activity.selectMode;
    }

    public static HashMap getSelectedItems(ListSecretFileActivity activity)
    {
        return activity.selectedItems;
    }

    public static Button getPrimaryButton(ListSecretFileActivity activity)
    {
        return activity.primaryButton;
    }

    public static OperationProgressDialog getProgressDialog(ListSecretFileActivity activity)
    {
        return activity.progressDialog;
    }

    public static boolean isInterruptShowing(ListSecretFileActivity activity)
    {
        return activity.interruptShowing;
    }

    public static void refreshBottomBar(ListSecretFileActivity activity)
    {
        activity.updateBottomBar();
    }

    public static CommonDialog getConfirmDialog(ListSecretFileActivity activity)
    {
        return activity.confirmDialog;
    }

    public static int getProgressCount(ListSecretFileActivity activity)
    {
        return activity.progress;
    }

    public static void refreshSelectionCount(ListSecretFileActivity activity)
    {
        activity.updateSelectionCount();
    }

    public static boolean isAllSelected(ListSecretFileActivity activity)
    {
        return activity.allSelected;
    }

    public static void runSelectAll(ListSecretFileActivity activity)
    {
        activity.selectAll();
    }

    public static CheckBox getSelectAllBox(ListSecretFileActivity activity)
    {
        return activity.selectAllBox;
    }

    public static void runDeselectAll(ListSecretFileActivity activity)
    {
        activity.deselectAll();
    }

    public static String getFileType(ListSecretFileActivity activity)
    {
        return activity.fileType;
    }

    public static boolean isCancelled(ListSecretFileActivity activity)
    {
        return activity.cancelled;
    }

    public static Object getLock(ListSecretFileActivity activity)
    {
        return activity.lock;
    }

    /**
     * Post-increment: it returns the old value. For example, 4 returns 4 and leaves processedCount
     * at 5.
     */
    public static int incrementProcessedCount(ListSecretFileActivity activity)
    {
        return activity.processedCount++;
    }

    /**
     * Returns the value before the increment. Starting from the initial -1, the first call returns
     * -1 and leaves 0.
     */
    public static int incrementAbnormalCount(ListSecretFileActivity activity)
    {
        return activity.abnormalCount++;
    }

    public static int incrementProgressCount(ListSecretFileActivity activity)
    {
        return activity.progress++;
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent)
    {
        // The switch is on the result code j, not the request code. Code 6 runs operation 2; codes
        // 7 to 10 all run operation 3.
        switch(j)
        {
        default:
            break;

        case 6: // '\006'
            startOperation(2);
            break;

        case 7: // '\007'
            startOperation(3);
            break;

        case 8: // '\b'
            startOperation(3);
            break;

        case 9: // '\t'
            startOperation(3);
            break;

        case 10: // '\n'
            startOperation(3);
            break;
        }
        LogUtil.debug("GridSecretPicActivity.java", (new StringBuilder("requestCode====")).append(i).append("resultCode===").append(j).toString());
        // The superclass is called after the reload has been started.
        super.onActivityResult(i, j, intent);
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.secret_restore_btn: 
            // Restore uses the same determinate dialog as deleteSelected, but the worker runs
            // DeleteAllTask with the selected count.
            if(selectedItems != null && selectedItems.size() > 0)
            {
                progressDialog = new OperationProgressDialog(this, this);
                progressDialog.setMessage(getString(R.string.processing_wait));
                progressDialog.setMode(1);
                int j = selectedItems.size();
                progressDialog.setMax(j);
                progress = 0;
                progressDialog.show();
                workerThread = new Thread(new DeleteAllTask(this, j));
                workerThread.start();
                return;
            } else
            {
                ToastUtil.show(getApplicationContext(), "\u8BF7\u81F3\u5C11\u9009\u4E2D\u4E00\u4E2A!");
                return;
            }

        case R.id.btn_cancel: 
            // allSelected decides whether this press selects or clears everything, and it is
            // flipped after the action.
            if(!allSelected)
            {
                selectAll();
                allSelected = true;
                selectAllButton.setText("\u53D6\u6D88\u5168\u9009");
            } else
            {
                deselectAll();
                allSelected = false;
                selectAllButton.setText("\u5168\u9009");
            }
            // The primary label shows the count in parentheses when anything is selected. For
            // example, 5 items end the label with "(5)".
            if(selectedItems.size() > 0)
            {
                primaryButton.setText((new StringBuilder("\u5220\u9664(")).append(selectedItems.size()).append(")").toString());
                return;
            } else
            {
                primaryButton.setText("\u5220\u9664");
                return;
            }

        case R.id.btn_ok: 
            // Outside select mode this button opens the file picker with request code 2; its
            // result comes back through onActivityResult.
            if(!selectMode)
            {
                Intent intent = new Intent();
                intent.putExtra("type", "FILE");
                intent.setClass(getApplicationContext(), ListFileViewActivity.class);
                startActivityForResult(intent, 2);
                return;
            }
            // In select mode deletion is first confirmed through dialog 1; the confirm listener
            // goes on from there.
            if(selectedItems != null && selectedItems.size() > 0)
            {
                showConfirmDialog(this, 1);
                return;
            } else
            {
                ToastUtil.show(getApplicationContext(), "\u8BF7\u81F3\u5C11\u9009\u4E2D\u4E00\u4E2A!");
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.vip_secret_files);
        // Without a "type" extra the activity finishes before any view is looked up.
        if(getIntent() != null)
            fileType = getIntent().getStringExtra("type");
        if(fileType == null)
        {
            finish();
            return;
        }
        inflater = (LayoutInflater)getSystemService("layout_inflater");
        summaryText = (TextView)findViewById(R.id.secret_count_text);
        countText = (TextView)findViewById(R.id.secret_info_text);
        listView = (ListView)findViewById(R.id.secret_file_list);
        emptyView = (TextView)findViewById(R.id.secret_header_text);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        initTitleBar();
        actionLayout = findViewById(R.id.secret_action_bar);
        primaryButton = (Button)actionLayout.findViewById(R.id.btn_ok);
        primaryButton.setOnClickListener(this);
        importButton = (Button)actionLayout.findViewById(R.id.secret_restore_btn);
        importButton.setOnClickListener(this);
        selectAllButton = (Button)actionLayout.findViewById(R.id.btn_cancel);
        selectAllButton.setOnClickListener(this);
        extraActions = actionLayout.findViewById(R.id.extra_actions);
        selectAllBox = (CheckBox)findViewById(R.id.select_all_checkbox);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnClickListener(new SelectModeClickListener(this));
        // Called with selectMode still false, so the first layout shows only the primary button.
        updateBottomBar();
        // Started last, so the list view, buttons and title bar exist before the load begins.
        startOperation(1);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch(id)
        {
        default:
            break;

        case 1: // '\001'
            // Set when the dialog is built, not each time it is shown, since the framework reuses
            // a built dialog for the same id.
            interruptShowing = true;
            String s = getString(R.string.dialog_tip);
            // Not cancelable, so the user must answer through one of the two listeners.
            dialog = (new AlertDialogBuilder(this)).setCancelable(false).setTitle(s).setMessage("\u4E2D\u65AD\u64CD\u4F5C\u53EF\u80FD\u5BFC\u81F4\u6570\u636E\u635F\u574F\u6216\u4E22\u5931\uFF0C\u662F\u5426\u4E2D\u65AD\uFF1F").setButtonStyle(3).setPositiveButton(getString(R.string.ok), new InterruptPositiveListener(this)).setNegativeButton(getString(R.string.cancel), new InterruptNegativeListener(this)).create();
            break;

        case 2: // '\002'
            // Id 2 prompts to add files when the list is empty; any other id returns null.
            dialog = (new AlertDialogBuilder(this)).setTitle(R.string.vip_private_files).setMessage(R.string.vip_files_empty).setPositiveButton(R.string.vip_add_now, new DialogConfirmListener2(this)).setNegativeButton(android.R.string.cancel, new DialogCancelListener4(this)).create();
            break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy()
    {
        // Only the selection is cleared; the static fileList and infoMap stay for the next
        // instance.
        if(selectedItems != null)
            selectedItems.clear();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if(!selectMode)
        {
            // Positions are mapped to tree keys with keyAt, so the adapter order must match the
            // tree order.
            FileItem2 item = (FileItem2)fileList.get(fileList.keyAt(position));
            SecretFileInfo fileInfo = null;
            if(infoMap != null)
            {
                try
                {
                    // A NumberFormatException from converting the id ends the click without
                    // opening anything.
                    fileInfo = (SecretFileInfo)infoMap.get((new Long(item.id)).longValue());
                }
                catch(NumberFormatException e)
                {
                    e.printStackTrace();
                    return;
                }
            }
            // Without an infoMap or a matching entry, ".abcd" makes openFile send a wildcard type.
            String extension = fileInfo == null ? ".abcd" : fileInfo.extension;
            if(item != null)
                openFile(new File(item.path), extension);
        } else
        {
            long key = fileList.keyAt(position);
            // The row's own check box is found inside the clicked view and kept in step with the
            // item's checked flag.
            CheckBox checkbox = (CheckBox)view.findViewById(R.id.select_all_checkbox);
            if(!checkbox.isChecked())
            {
                ((FileItem2)fileList.get(key)).checked = true;
                checkbox.setChecked(true);
                LogUtil.debug("GridSecretPicActivity.java", "ListSecretFileActivity******************222222222222 set true");
                return;
            } else
            {
                ((FileItem2)fileList.get(key)).checked = false;
                checkbox.setChecked(false);
                return;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        if(!selectMode)
        {
            // Consuming the long press enters select mode once; a second long press returns false
            // and leaves the event unconsumed.
            selectMode = true;
            allSelected = false;
            updateSelectMode(true);
            if(adapter != null)
                adapter.notifyDataSetChanged();
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // In select mode, the back key leaves select mode and clears every mark instead of being
        // passed on to super. In any other case the key goes to super unchanged.
        if(keyCode == KeyEvent.KEYCODE_BACK && selectMode)
        {
            selectMode = false;
            allSelected = false;
            updateSelectMode(false);
            // Runs after the mode switch so the cleared marks are redrawn with the normal layout.
            deselectAll();
            return true;
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setupTitleActions()
    {
        // Both edit buttons are made visible and given fresh listeners each time select mode is
        // entered.
        titleBar.setEditButtonVisibility(TitleActionBar.TYPE_LEFT, View.VISIBLE);
        titleBar.setEditButtonVisibility(TitleActionBar.TYPE_RIGHT, View.VISIBLE);
        titleBar.setEditButton(TitleActionBar.TYPE_LEFT, R.drawable.title_select_all, new SelectAllActionListener(this));
        titleBar.setEditButton(TitleActionBar.TYPE_RIGHT, R.drawable.title_btn_select, new DeselectActionListener(this));
    }
}
