/*
 * Keeps one process-wide ordered list of background tasks keyed by tag, and serves it to remote
 * callers through the IBgTaskManager binder stub. Callers add, look up, pause, resume, cancel and
 * observe tasks by tag, and each insert or removal sends a broadcast. mPendingOffset splits the
 * list: entries before it were already handed out by getNextBgTask, and entries from it on are
 * still waiting. addRemoteTask and removeTask keep that split consistent. The constructor posts
 * message 0 to a StopCheckHandler after 5 seconds; checkStop re-posts it while tasks remain and
 * ends the process once the list is empty.
 */
package com.belvatro.coreservice.bgtask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.belvatro.safe.main.SafeApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BgTaskExecutor;
import unnamed.RemoteBgTaskFactory;
import unnamed.StopCheckHandler;

/**
 * Built only through getmInstance. Every method that reads or changes mTaskList locks on this
 * instance, except getNextBgTask.
 */
public class BgTaskManagerImpl extends IBgTaskManager$Stub {
    private static BgTaskManagerImpl mInstance;
    /**
     * Raw list of RemoteBgTask entries in run order. A tag appears at most once, because
     * addRemoteTask returns the existing task when it finds the tag.
     */
    private ArrayList mTaskList;
    /**
     * Index of the next entry getNextBgTask hands out; removeTask keeps it within 0..size.
     */
    private int mPendingOffset;
    private BgTaskExecutor mExecutor;
    private Handler mHandler;

    private BgTaskManagerImpl() {
        mTaskList = new ArrayList();
        mPendingOffset = 0;
        mExecutor = new BgTaskExecutor();
        mHandler = new StopCheckHandler(this);
        // Message 0 after 5000 ms starts the periodic stop check, and checkStop replaces it with a
        // fresh one each round.
        mHandler.sendEmptyMessageDelayed(0, 5000L);
    }

    public static synchronized BgTaskManagerImpl getmInstance() {
        // Creates the instance lazily; the static synchronized lock makes concurrent first calls
        // build only one.
        if (mInstance == null) {
            mInstance = new BgTaskManagerImpl();
        }
        return mInstance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public IBgTask addRemoteTask(String tag, Bundle extraData) {
        synchronized (this) {
            // 定位新任务的插入位置
            int findIndex = mTaskList.size();
            // The scan runs from the end. A matching tag anywhere ends the call with the existing
            // task's binder, so a tag is never added twice.
            for (int i = mTaskList.size() - 1; i >= 0; i--) {
                RemoteBgTask rt = (RemoteBgTask) mTaskList.get(i);
                if (rt.getTag().equals(tag)) {
                    return rt.getBinder();
                }
                // 记录待执行区中优先级大于0的最靠前的位置
                if (rt.mPriority > 0 && i >= mPendingOffset) {
                    // Because the loop runs downward, the last write wins and findIndex ends at
                    // the lowest pending index with priority above 0. Example: offset 1 and
                    // priorities 0, 2, 1 at indexes 1..3 give findIndex 2, so the new task goes in
                    // just before the priority-2 entry.
                    findIndex = i;
                }
            }

            RemoteBgTask rt = RemoteBgTaskFactory.createTask(tag, extraData);
            // A null from the factory adds nothing and returns null to the caller.
            if (rt != null) {
                // With no pending task above priority 0, findIndex stays at the list size and the
                // task is appended.
                mTaskList.add(findIndex < 0 ? 0 : findIndex, rt);
                notifyListChanged();

                // Runs while the lock is still held, after the list has changed and the broadcast
                // has been sent.
                mExecutor.scheduleTasks();
                return rt.getBinder();
            } else {
                return null;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public int bringRemoteTaskTop(String tag) {
        // The lookup result goes to the executor as it is, and the call returns 0 in every case.
        mExecutor.bringToTop(findTask(tag));
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int cancelRemoteTask(String tag) {
        synchronized (this) {
            // Only the first task with the tag is cancelled, and it stays in the list. An unknown
            // tag changes nothing, and 0 is returned either way.
            for (Iterator i = mTaskList.iterator(); i.hasNext();) {
                RemoteBgTask rt = (RemoteBgTask) i.next();
                if (rt.getTag().equals(tag)) {
                    rt.cancel();
                    break;
                }
            }
        }
        return 0;
    }

    @Override
    public int resumeRemoteTask(String tag, Bundle extraData) {
        synchronized (this) {
            // extraData is not used here. Only the first task with the tag is resumed.
            for (Iterator i = mTaskList.iterator(); i.hasNext();) {
                RemoteBgTask rt = (RemoteBgTask) i.next();
                if (rt.getTag().equals(tag)) {
                    rt.resume();
                    break;
                }
            }
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int pauseRemoteTask(String tag) {
        synchronized (this) {
            // Uses the same first-match lookup as cancel, and returns 0 even when no task matches.
            for (Iterator i = mTaskList.iterator(); i.hasNext();) {
                RemoteBgTask rt = (RemoteBgTask) i.next();
                if (rt.getTag().equals(tag)) {
                    rt.pause();
                    break;
                }
            }
        }
        return 0;
    }

    @Override
    public int listenRemoteTaskState(String tag, IBgTaskStateListener listener) {
        RemoteBgTask rt = findTask(tag);
        // An unknown tag skips the registration without any error.
        if (rt != null) {
            rt.lisentenTaskState(listener);
        }
        return 0;
    }

    @Override
    public int unListenRemoteTaskState(String tag, IBgTaskStateListener listener) {
        RemoteBgTask rt = findTask(tag);
        if (rt != null) {
            rt.unLisentenTaskState(listener);
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public IBgTask getRemoteTask(String tag) {
        RemoteBgTask task = findTask(tag);
        return task != null ? task.getBinder() : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List getRemoteTaskList() {
        synchronized (this) {
            // Builds a new list of the tasks' IBinder objects under the lock, in run order, so
            // later changes to mTaskList do not show up in it.
            List list = new ArrayList(mTaskList.size());
            for (Iterator i = mTaskList.iterator(); i.hasNext();) {
                RemoteBgTask task = (RemoteBgTask) i.next();
                list.add(task.getBinder().asBinder());
            }
            return list;
        }
    }

    @SuppressWarnings("unchecked")
    RemoteBgTask findTask(String tag) {
        synchronized (this) {
            // Linear first-match search under the lock; returns null when no tag matches.
            for (Iterator i = mTaskList.iterator(); i.hasNext();) {
                RemoteBgTask task = (RemoteBgTask) i.next();
                if (task.getTag().equals(tag)) {
                    return task;
                }
            }
            return null;
        }
    }

    void notifyListChanged() {
        // Sent after each insert or removal of a list entry.
        SafeApplication.getContext().sendBroadcast(
                new Intent("com.belvatro.safe.action.bgtasklistchanged"));
    }

    public AbstractBgTask getNextBgTask() {
        // Hands out entries in list order, moving the offset past each one, and returns null once
        // every entry has been handed out. Entries inserted at or after the offset are handed out
        // later.
        if (mPendingOffset < mTaskList.size()) {
            return (AbstractBgTask) mTaskList
                    .get(mPendingOffset++);
        }
        return null;
    }

    public void removeTask(AbstractBgTask task) {
        synchronized (this) {
            // The offset moves back only when the removed task lay before it. That keeps it on the
            // same next pending entry.
            int index = mTaskList.indexOf(task);
            if (index >= 0) { // 判断是否确实删除了
                mTaskList.remove(index);
                notifyListChanged();
                // Example: with list A, B, C and offset 2, removing A (index 0) drops the offset
                // to 1, which still points at C. Removing C (index 2) leaves it at 2, now equal to
                // the size.
                if (index < mPendingOffset) {
                    mPendingOffset--; // pending向前移动
                }
            }
        }
    }

    public void checkStop() {
        synchronized (this) {
            // An empty list ends the whole process with exit status 0.
            if (mTaskList.isEmpty()) {
                System.exit(0);
            } else {
                // Removing the queued message 0 before posting again keeps a single check pending.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 5000L);
            }
        }
    }

    /**
     * Binder stub method with an empty body.
     */
    @Override
    public void basicTypes(int anInt, long aLong, boolean aBoolean,
            float aFloat, double aDouble, String aString) {
    }
}
