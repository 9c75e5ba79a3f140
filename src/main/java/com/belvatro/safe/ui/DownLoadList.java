/*
 * Manages app downloads shown in a two-group expandable list. Records whose stored update state is
 * "1" form the active list of DownloadItem objects, and records with "2" form the stopped list of
 * AppInfo2 records. Each onStart calls setUp, which creates one shared background handler thread
 * if needed, reloads both lists, builds the views and posts a scheduling pass. State changes are
 * made in memory at once and saved by runnables posted to that work thread. Static lists, a fair
 * read/write lock and static accessors let helper classes reach this state. The scheduler starts
 * tasks in state 0, stops those in states 1 and 2, and promotes or demotes tasks to keep the
 * state-0 count at maxConcurrent.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.belvatro.safe.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.AppDialogBuilder;
import unnamed.AppInfo2;
import unnamed.DownloadBackClickListener;
import unnamed.DownloadCallback;
import unnamed.DownloadCancelNoListener;
import unnamed.DownloadCancelYesListener;
import unnamed.DownloadClearClickListener;
import unnamed.DownloadConfig;
import unnamed.DownloadDataManager;
import unnamed.DownloadItem;
import unnamed.DownloadListAdapter;
import unnamed.DownloadListCallback;
import unnamed.DownloadScheduleRunnable;
import unnamed.DownloadTask;
import unnamed.DownloadTempFile;
import unnamed.DownloadUiHandler;
import unnamed.DownloadUiRefreshRunnable;
import unnamed.SaveCancelRunnable;
import unnamed.SavePathRunnable;
import unnamed.SaveRemovedRunnable;
import unnamed.SaveStateRunnable;
import unnamed.SaveStoppedRunnable;
import unnamed.SaveUrlRunnable;
import unnamed.TaskInitRunnable;

public class DownLoadList extends Activity {
    /**
     * Incremented for each completed-download notification so each gets its own id; the progress
     * notification always uses id 0.
     */
    private static int notifyId = 1;
    private ExpandableListView listView;
    /**
     * Cap compared against the number of state-0 tasks in scheduleDownloads and limitConcurrency.
     */
    private static int maxConcurrent = 1;
    public NotificationManager notificationManager;
    /**
     * Static, so it outlives one activity instance; null until the first loadDownloadData call,
     * and structural changes are made under the write lock.
     */
    private static List downloadList = null;
    /**
     * Fair read/write lock: iterations over downloadList take the read lock and add/remove take
     * the write lock.
     */
    private static ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
    private static List completedList = new ArrayList();
    /**
     * Holds AppInfo2 records, not DownloadItem objects; replaced on every reload.
     */
    private static List stoppedList = null;
    /**
     * Created once and reused by later instances, so saves, task initialisation and scheduling all
     * run in post order on one background thread.
     */
    private static Handler workHandler = null;
    private DownloadDataManager dataManager;
    private int downloadingCount = 0;
    private DownloadListAdapter adapter = null;
    /**
     * Set true by startDownload and false by pauseDownload; while false, scheduleDownloads
     * promotes state-2 tasks into the free slots.
     */
    boolean running = false;
    private RemoteViews notificationView = null;
    /**
     * Reused for every progress update so the same notification is replaced in place.
     */
    private Notification notification = new Notification();
    private NotificationManager statusNotifier = null;
    private Intent intent = null;
    private PendingIntent pendingIntent = null;

    private Handler uiHandler = new DownloadUiHandler(this);

    public DownloadCallback callback = new DownloadListCallback(this);

    /**
     * Order matters: the lists must be loaded before initViews reads their sizes, and the work
     * handler must exist before postRefresh posts to it.
     */
    private void setUp(){
        // The null check keeps one handler thread across repeated onStart calls.
        if(workHandler==null){
            HandlerThread thread = new HandlerThread("Download Handler");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        dataManager = new DownloadDataManager(this);
        loadDownloadData();
        initViews();
        postRefresh();
    }

    private void initViews(){
        ((Button)this.findViewById(R.id.downloadlist_back)).setOnClickListener(new DownloadBackClickListener(this));
        ((Button)this.findViewById(R.id.downloadlist_clear)).setOnClickListener(new DownloadClearClickListener(this));

        listView = (ExpandableListView)this.findViewById(R.id.expand_list_view);
        listView.setGroupIndicator(null);//去掉自带的指示器
        adapter = new DownloadListAdapter(this, null);
        adapter.setData(downloadList);
        listView.setAdapter(adapter);
        // Group 0 is expanded only when there are active items and group 1 only when the stopped
        // list is non-empty; this relies on loadDownloadData having just assigned stoppedList.
        if(downloadList.size() > 0){
            listView.expandGroup(0);
        }
        if(stoppedList.size()>0){
            listView.expandGroup(1);
        }
    }

    /**
     * Rebuilds downloadList from the records with update state "1", reusing existing DownloadItem
     * objects keyed by app id so attached DownloadTasks survive a reload. Example: if the old list
     * held ids A and B and the query returns A and C, then A is reused, C is new, and B is left in
     * the map and cancelled if it has downloaded bytes.
     */
    private void loadDownloadData(){
        List taskListInfo = dataManager.query("updatastate", this, "1");
        Map taskMap = new HashMap();
        if(downloadList!=null){
            lock.readLock().lock();
            try{
                for(Iterator it = downloadList.iterator();it.hasNext();){
                    DownloadItem task = (DownloadItem)it.next();
                    taskMap.put(task.appInfo.getId(), task);
                }
            }finally{
                lock.readLock().unlock();
            }
        }
        // A fresh list is assigned rather than cleared, so any holder of the old reference keeps
        // the old contents.
        downloadList = new ArrayList();

        for(Iterator it = taskListInfo.iterator();it.hasNext();){
            AppInfo2 info = (AppInfo2)it.next();
            DownloadItem task;
            if(taskMap.containsKey(info.getId())){
                task = (DownloadItem)taskMap.get(info.getId());
                taskMap.remove(info.getId());
            }else{
                task = new DownloadItem(this);
            }
            task.appInfo = info;
            lock.writeLock().lock();
            try{
                // State-0 items are inserted at the front, which reverses their order: records
                // X(0), Y(1), Z(0) give Z, X, Y.
                if(info.getState()==0){
                    downloadList.add(0, task);
                }else{
                    downloadList.add(task);
                }
            }finally{
                lock.writeLock().unlock();
            }
        }
        for(Iterator it = taskMap.entrySet().iterator();it.hasNext();){
            DownloadItem task = (DownloadItem)((Map.Entry)it.next()).getValue();
            // Only leftover tasks that have already downloaded bytes are cancelled; the others are
            // simply dropped with the map.
            if(task.downloadTask!=null
                    && task.downloadTask.getDocument().getDownloadedLength()>0){
                task.downloadTask.cancel();
            }
        }
        taskMap.clear();
        // The stopped list is replaced wholesale by the records with update state "2".
        stoppedList = dataManager.query("updatastate", this, "2");
    }

    /**
     * 在子线程中初始化任务
     *
     * @param task
     */
    private void queueTask(DownloadItem task) {
        // Only items without a DownloadTask are initialised; the id is captured for
        // TaskInitRunnable on the work thread.
        if(task.downloadTask==null){
            final String id = task.appInfo.getId();
            workHandler.post(new TaskInitRunnable(this, task, id));
        }
    }

    /**
     * 设置任务状态，并在子线程中保存
     *
     * @param task
     * @param status
     */
    public final void setTaskState(DownloadItem task, int status) {
        // A no-op when the state is unchanged, so no redundant save is posted; otherwise the item
        // is flagged as changed and saved in the background.
        if(task.appInfo.getState() != status){
            task.changed = true;
            task.appInfo.setState(status);
            workHandler.post(new SaveStateRunnable(this, task, status));
        }
    }

    public final void onNetworkError(DownloadItem task){
        Toast.makeText(this, R.string.net_response_err, Toast.LENGTH_LONG).show();
        // After the toast the task goes to state 1, which the next scheduling pass stops.
        setTaskState(task, 1);
    }

    /**
     * 在子线程中更新任务url
     *
     * @param task
     * @param url
     */
    public final void setTaskUrl(DownloadItem task, String url) {
        // The url must be non-null because equals is called on it; a save is posted only when the
        // value differs.
        if(!url.equals(task.appInfo.getUrl())){
            task.appInfo.setUrl(url);
            workHandler.post(new SaveUrlRunnable(this, task, url));
        }
    }

    public final void setTaskSavePath(DownloadItem task, String path){
        if(!path.equals(task.appInfo.getSavePath())){
            task.appInfo.setSavePath(path);
            workHandler.post(new SavePathRunnable(this, task, path));
        }
    }

    /**
     * The record leaves the list at once; update state "0" is saved only if it is not already "0".
     */
    public final void removeFromStopped(AppInfo2 info){
        stoppedList.remove(info);
        if(!"0".equals(info.getUpdateState())){
            info.setUpdateState("0");
            workHandler.post(new SaveRemovedRunnable(this, info));
        }
    }

    /**
     * Removing the item from the active list and adding its record to the stopped list happen
     * under one write lock, so readers see both changes together.
     */
    public final void moveToStopped(DownloadItem task){
        task.changed = true;
        lock.writeLock().lock();
        try{
            downloadList.remove(task);
            stoppedList.add(task.appInfo);
        }finally{
            lock.writeLock().unlock();
        }
        if(!"2".equals(task.appInfo.getUpdateState())){
            task.appInfo.setUpdateState("2");
            workHandler.post(new SaveStoppedRunnable(this, task));
        }
    }

    /**
     * 启动任务，如果已经存在，则恢复任务，如果是新的任务，则重新下载。
     * 如果文档不存在，则删除文件后重新启动任务。
     *
     * @param task
     */
    private void startTask(DownloadItem task) {
        // Three paths: an attached task is restarted if its document is missing; a task with a
        // save path is restored from "<path>.obj"; otherwise a new task is created from the url,
        // or, with no url, initialised on the work thread first.
        DownloadTask downTask = task.downloadTask;
        boolean created = false;
        if (null == downTask) {    // 如果不存在,创建下载任务
            String path = task.appInfo.getSavePath();
            if(!TextUtils.isEmpty(path)){   // 如果任务曾经启动过，则从临时文件中恢复任务
                DownloadTempFile downTempFile = new DownloadTempFile(path + ".obj");
                DownloadConfig conf = new DownloadConfig();
                conf.setFile(downTempFile);
                try {
                    // An IOException leaves downTask null, so the code falls through to the
                    // fresh-download path.
                    downTask = DownloadTask.restore(conf.getUrl(), null, null, conf);
                } catch (IOException e) {
                }
            }
            if(null == downTask){   // 如果是全新的下载任务，则开始下载
                String url = task.appInfo.getUrl();
                // With no url nothing is attached: the item is queued for initialisation and set
                // to state 0 so a later scheduling pass calls startTask again.
                if(TextUtils.isEmpty(url)){   //如果没有下载路径，则在子线程中初始化任务
                    queueTask(task);
                    setTaskState(task, 0);
                    return;
                }else{
                    // New downloads go to the directory created in onCreate; created skips the
                    // document check below, which only applies to restored or existing tasks.
                    downTask = DownloadTask.create(url, "/sdcard/safeMgrDownLoad", null, null, null);
                    created = true;
                }
            }
            task.downloadTask = downTask;
            downTask.setItem(task);
            downTask.start();
        } else if (!downTask.getDocument().exists()) {
            downTask.start();
        }
        // If no document exists even after starting a task that was not just created, the partial
        // file and its ".obj" are deleted. The task is then started again with downloadTask
        // cleared, which goes through the create path.
        if (!created && !downTask.getDocument().exists()) {    // 如果文档不存在，则说明这个任务需要重新下载
            task.downloadTask = null;
            String path = task.appInfo.getSavePath();
            if(!TextUtils.isEmpty(path)){
	            File file = new File(path);
	            file.delete();
	            file = new File(path + ".obj");
	            file.delete();
            }
            startTask(task);
        } else if (downTask != null) {
            // The shared callback is attached only once the task is known to have a document or
            // was just created.
            downTask.setCallback(callback);
        }
    }

    /**
     * @param task
     */
    private void stopTaskRun(DownloadItem task) {
        // Stops only a task whose document exists; anything else is left untouched.
        if(isReady(task)){
            task.downloadTask.stop();
        }
    }

    /**
     * 确定取消下载对话框
     *
     * @param task
     */
    private void confirmCancel(DownloadItem task) {
        // A confirmation dialog appears only when a save path is recorded; otherwise the task is
        // cancelled and a refresh posted straight away.
        if(task.appInfo.getSavePath()!=null && !"".equals(task.appInfo.getSavePath())){
            new AppDialogBuilder(DownLoadList.this).setTitle(R.string.warning).setMessage(R.string.download_sure_cancel)
            .setPositiveButton(R.string.yes, new DownloadCancelYesListener(this, task)).setNegativeButton(R.string.no, new DownloadCancelNoListener(this)).show();
        }else{
            cancelTask(task);
            postRefresh();
        }
    }

    /**
     * The write lock covers both the cancel and the removal, so a scheduling pass never iterates
     * the list mid-change.
     */
    public final void cancelTask(DownloadItem task){
        lock.writeLock().lock();
        try{
            task.changed = true;
            // The DownloadTask is cancelled if one is attached, and the item is
            // always removed from the list.
            if(task.downloadTask!=null){
                task.downloadTask.cancel();
            }
            downloadList.remove(task);
        }finally{
            lock.writeLock().unlock();
        }
        // Update state "0" is saved only if it differs from the current value.
        if(!"0".equals(task.appInfo.getUpdateState())){
            task.appInfo.setUpdateState("0");
            workHandler.post(new SaveCancelRunnable(this, task));
        }
    }

    /**
     * 删除下载文件
     */
    public final void deleteDownloadFile(AppInfo2 info) {
        // A null save path is skipped; only the downloaded file is removed, not its ".obj"
        // companion.
        if(info.getSavePath()!=null){
            File file = new File(info.getSavePath());
            if(file!=null && file.exists()){
                file.delete();
            }
        }
    }
    /**
     * 删除临时文件
     *
     * @param fileName
     */
    public final void deleteTempFile(String fileName) {
        // Takes the download path without the suffix and deletes the "<fileName>.obj" companion.
        if(fileName!=null){
            File file = new File(fileName + ".obj");
            if(file!=null && file.exists()){
                file.delete();
            }
        }
    }

    public final void deleteObjFile(AppInfo2 info){
        if(info.getSavePath()!=null){
            File file = new File(info.getSavePath()+".obj");
            if(file!=null && file.exists()){
                file.delete();
            }
        }
    }
    /**
     * Ready means a DownloadTask is attached and its document already exists.
     */
    private boolean isReady(DownloadItem task){
        return task.downloadTask!=null && task.downloadTask.getDocument().exists();
    }
    /**
     * 执行调度程序，按最大并发数启动或暂停任务
     */
    private void scheduleDownloads() {
        // Three passes under the read lock. First, state-0 tasks are started and counted while
        // state-1 and state-2 tasks are stopped. Second, when running is false, each round
        // promotes the first state-2 task to state 0 until the count reaches maxConcurrent. Third,
        // each round demotes the first state-0 task to state 2 while the count exceeds the cap.
        // Example with maxConcurrent 1 and two state-0 tasks: the first pass counts 2, and the
        // third pass stops the first one found and sets it to state 2.
        lock.readLock().lock();
        try {
            int working = 0;
            Iterator it = downloadList.iterator();
            while (it.hasNext()) {
                DownloadItem task = (DownloadItem) it.next();
                switch (task.appInfo.getState()) {
                    case 0:// 如果文档没有创建，就创建，否则就恢复
                        startTask(task);
                        working++;
                        break;
                    case 1:// 其他状态的任务，停止下载
                    case 2:
                        stopTaskRun(task);
                        break;
                }
            }
            if (!running) {
                // working grows each round whether or not a state-2 task was found, so this loop
                // runs at most maxConcurrent minus working rounds.
                while(working<maxConcurrent){
                    it = downloadList.iterator();
                    while(it.hasNext()){
                        DownloadItem task = (DownloadItem) it.next();
                        if (task.appInfo.getState()==2) {
                            startTask(task);
                            setTaskState(task, 0);
                            break;
                        }
                    }
                    working++;
                }
            }
            // Each round rescans from the start; a demoted task is now state 2, so the next round
            // finds the next state-0 task.
            while(working > maxConcurrent){
                it = downloadList.iterator();
                while (it.hasNext()) {
                    DownloadItem task = (DownloadItem) it.next();
                    if (task.appInfo.getState()==0) {
                        stopTaskRun(task);
                        setTaskState(task, 2);
                        break;
                    }
                }
                working--;
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Counting starts at 1 to reserve a slot for the task about to be resumed. With maxConcurrent
     * 1, every state-0 task is moved to state 2, and pauseDownload then sets the chosen task to 0.
     */
    private void limitConcurrency() {
        lock.readLock().lock();
        try {
            int working = 1;
            Iterator it = downloadList.iterator();
            while (it.hasNext()) {
                DownloadItem task = (DownloadItem) it.next();
                if (task.appInfo.getState() == 0) {
                    if (working >= maxConcurrent) {
                        setTaskState(task, 2);
                    }
                    working++;
                }
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 请求异步调用调度程序
     */
    private void postRefresh() {
        // Scheduling runs on the work thread, while the list refresh goes to the UI thread.
        workHandler.post(new DownloadScheduleRunnable(this));
        updateUi();
    }

    /**
     * Acts only on a ready task: it marks it state 1, which the scheduler stops, and sets running
     * so the next pass does not promote waiting tasks.
     */
    private  void startDownload(DownloadItem task){
		if(isReady(task)){
			setTaskState(task, 1);
			running = true;
			postRefresh();
		}
	}

    /**
     * Acts only when the task is not ready: it demotes other running tasks, sets this one to state
     * 0 so the next pass starts it, and clears running so waiting tasks may be promoted.
     */
    private void pauseDownload(DownloadItem task){
		if(!isReady(task)){
			limitConcurrency();
			setTaskState(task, 0);
			running = false;
			postRefresh();
		}
	}

    /**
     * 请求UI更新下载状态
     */
    private void updateUi() {
        runOnUiThread(new DownloadUiRefreshRunnable(this));
    }

    /**
     * Must run before any progress notification, which uses notificationView, statusNotifier and
     * pendingIntent; onCreate calls it. Tapping the progress notification reopens this activity.
     */
    public void initNotification() {
        this.statusNotifier = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        this.notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationView = new RemoteViews(this.getPackageName(),R.layout.common_notification_view);
        notification.icon = R.drawable.download_notification;
        notificationView.setViewVisibility(R.id.common_notification_textview1, View.GONE);
        notificationView.setViewVisibility(R.id.commom_notification_progressbar, View.VISIBLE);
        notificationView.setImageViewResource(R.id.common_notification_imageView,
                R.drawable.download_notification);

        intent = new Intent(this,DownLoadList.class);
        pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
    }

    /**
     * A finished download posts a fresh auto-cancelling notification under a new id, and tapping
     * it opens the saved file as an Android package. Progress updates reuse id 0 and the shared
     * notification, so the bar, on a 0–100 scale, is updated in place.
     */
    public final void showNotification(AppInfo2 info, boolean downloaded,int progress, String name) {
        if(downloaded){//下载完成
            notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(R.drawable.icon_small,getText(R.string.guarder_notify_title) + ": " + info.getName() + getText(R.string.download_donwned), System.currentTimeMillis());
            //点击后自动清除通知
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            String path = info.getSavePath();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,0);
            notification.setLatestEventInfo(this, getText(R.string.guarder_notify_title),info.getName() + getText(R.string.download_donwned), contentIntent);
            //最后别忘了通知一下
            notificationManager.notify(notifyId++,notification);
        }else{  //下载进行中
            notificationView.setProgressBar(R.id.commom_notification_progressbar, 100, progress, false);
            notificationView.setTextViewText(R.id.common_notification_textview,
                    name + " " + getString(R.string.download_process) + progress + "%");
            notification.contentView = notificationView;
            notification.contentIntent = pendingIntent;
            statusNotifier.notify(0, notification);
        }
    }

    public static List getDownloadList() {
        return downloadList;
    }

    public static List getStoppedList() {
        return stoppedList;
    }

    public static ReentrantReadWriteLock getLock() {
        return lock;
    }

    public static List getCompletedList(){
        return completedList;
    }

    /**
     * These static accessors let the helper classes reach private state and methods of a given
     * instance.
     */
    public static DownloadDataManager getDataManager(DownLoadList downLoadList) {
        return downLoadList.dataManager;
    }

    public static ExpandableListView getListView(DownLoadList downLoadList) {
        return downLoadList.listView;
    }

    public static int getDownloadingCount(DownLoadList downLoadList) {
        return downLoadList.downloadingCount;
    }

    public static int setDownloadingCount(DownLoadList downLoadList,int downloadingCount) {
        downLoadList.downloadingCount = downloadingCount;
        return downloadingCount;
    }

    public static int nextDownloadingCount(DownLoadList downLoadList){
        // Returns the value before the increment: a count of 3 returns 3 and leaves 4.
        return downLoadList.downloadingCount++;
    }

    public static Handler getUiHandler(DownLoadList downLoadList) {
        return downLoadList.uiHandler;
    }

    public static DownloadListAdapter getAdapter(DownLoadList downLoadList) {
        return downLoadList.adapter;
    }

    public static void invokePauseDownload(DownLoadList downLoadList, DownloadItem task){
        downLoadList.pauseDownload(task);
    }

    public static void invokePostRefresh(DownLoadList downLoadList) {
        downLoadList.postRefresh();
    }

    public static void invokeCancel(DownLoadList downLoadList, DownloadItem task) {
        downLoadList.confirmCancel(task);
    }

    public static void invokeStartDownload(DownLoadList downLoadList, DownloadItem task) {
        downLoadList.startDownload(task);
    }

    public static void invokeNotifyUi(DownLoadList downLoadList) {
        downLoadList.updateUi();
    }

    public static NotificationManager getNotificationManager(DownLoadList downLoadList) {
        return downLoadList.statusNotifier;
    }

    public static void invokeStartTask(DownLoadList downLoadList, DownloadItem task) {
        downLoadList.startTask(task);
	}

	public static Handler getWorkHandler() {
        return workHandler;
    }

    public static void invokeScheduleDownloads(DownLoadList downLoadList) {
        downLoadList.scheduleDownloads();
    }

    @Override
    protected void onCreate(Bundle originState) {
        super.onCreate(originState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.downloadlist);
        // Ensures the download directory used by startTask's create path exists.
        File safeMgrDownLoad = new File("/sdcard/safeMgrDownLoad");
        if(!safeMgrDownLoad.exists() || safeMgrDownLoad.isFile()){
            safeMgrDownLoad.mkdir();
        }
        initNotification();
    }

    @Override
    protected void onStart() {
        // setUp runs on every start, so both lists are reloaded and a scheduling pass is posted
        // each time the activity becomes visible.
        super.onStart();
        setUp();
	}
}
