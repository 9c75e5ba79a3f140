/*
 * Process-wide entry point to two kinds of background task. Local tasks are built by TaskFactory
 * from a tag, kept in mLocalTaskList, run on TaskExecutor, and each add or removal broadcasts
 * INTENT_ACTTION_BGTASKLISTCHANGED. Remote calls go to an IBgTaskManager proxy looked up once in
 * the constructor through the server manager for the bgtask service action. The forwarding methods
 * catch any exception and return -1 or null instead.
 */
package com.belvatro.coreservice.bgtask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.belvatro.safe.main.SafeApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ServerManagerHelper;
import unnamed.TaskExecutor;
import unnamed.TaskFactory;
import unnamed.TaskStateListener;

public class BgTaskManager implements IBgTaskManager {
	private static BgTaskManager mInstance;
	public static final String INTENT_ACTTION_BGTASKLISTCHANGED = "com.belvatro.safe.action.bgtasklistchanged";

	private BgTaskManager(Context context) {
		// Resolved once; every remote call below reuses this proxy.
		mRemoteManager = IBgTaskManager$Stub.asInterface(ServerManagerHelper
				.getServerManager(context, "com.belvatro.safe.action.bgtaskservice")
				.findServer(IBgTaskManager.class.getName()));
	}

	/**
	 * The class lock makes concurrent first calls build just one instance; the context is used
	 * only by that first call and ignored afterwards.
	 */
	public synchronized static BgTaskManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new BgTaskManager(context.getApplicationContext());
		}
		return mInstance;
	}

	private IBgTaskManager mRemoteManager;

	/**
	 * Holds LocalBgTask objects; every method touching it is synchronized on this manager.
	 */
	List mLocalTaskList = new ArrayList();

	/**
	 * A tag already in the list returns that task, so one tag is never started twice while listed.
	 * A null from the factory adds nothing and is returned as is. The task is listed and broadcast
	 * before it executes, and the listener is attached before execute, so the RUNNING change
	 * cannot be missed.
	 */
	public synchronized LocalBgTask addLocalTask(String tag) {
		for (Iterator it = mLocalTaskList.iterator(); it.hasNext();) {
			LocalBgTask task = (LocalBgTask) it.next();
			if (task.getTag().equals(tag)) {
				return task;
			}
		}

		LocalBgTask task = TaskFactory.createTask(tag, null);
		if (task != null) {
			mLocalTaskList.add(task);
			notifyListChanged();
			task.lisentenTaskState(new TaskStateListener(this, tag));
			TaskExecutor.getInstance().execute(task);
		}
		return task;
	}

	public synchronized LocalBgTask getLocalTask(String tag) {
		for (Iterator it = mLocalTaskList.iterator(); it.hasNext();) {
			LocalBgTask task = (LocalBgTask) it.next();
			if (task.getTag().equals(tag)) {
				return task;
			}
		}
		return null;
	}

	public synchronized List getLocalTaskList() {
		// clone一个list返回出去
		return new ArrayList(mLocalTaskList);
	}

	/**
	 * Removes only the first task with this tag and does not cancel it; the broadcast goes out
	 * only when something was removed.
	 */
	public synchronized void removeLocalTask(String Tag) {
		for (Iterator it = mLocalTaskList.iterator(); it.hasNext();) {
			LocalBgTask task = (LocalBgTask) it.next();
			if (task.getTag().equals(Tag)) {
				if (mLocalTaskList.remove(task)) {
					notifyListChanged();
				}
				break;
			}
		}
	}

	@Override
	public void basicTypes(int anInt, long aLong, boolean aBoolean,
			float aFloat, double aDouble, String aString) {
	}

	@Override
	public IBgTask addRemoteTask(String Tag, Bundle data) {
		IBgTask task = null;
		try {
			task = mRemoteManager.addRemoteTask(Tag, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return task;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public int bringRemoteTaskTop(String Tag) {
		// -1 also covers a null proxy, since the resulting NullPointerException is caught like any
		// other exception.
		int ret = -1;
		try {
			ret = mRemoteManager.bringRemoteTaskTop(Tag);
		} catch (Exception e) {

		}
		return ret;
	}

	@Override
	public int cancelRemoteTask(String Tag) {
		int ret = -1;
		try {
			ret = mRemoteManager.cancelRemoteTask(Tag);
		} catch (Exception e) {

		}
		return ret;
	}

	@Override
	public IBgTask getRemoteTask(String Tag) {
		IBgTask task = null;
		try {
			task = mRemoteManager.getRemoteTask(Tag);
		} catch (Exception e) {

		}
		return task;
	}

	@Override
	public List getRemoteTaskList() {
		List list = null;
		try {
			list = mRemoteManager.getRemoteTaskList();
		} catch (Exception e) {

		}
		return list;
	}

	@Override
	public int listenRemoteTaskState(String Tag, IBgTaskStateListener listener) {
		int ret = -1;
		try {
			ret = mRemoteManager.listenRemoteTaskState(Tag, listener);
		} catch (Exception e) {

		}

		return ret;
	}

	@Override
	public int pauseRemoteTask(String Tag) {
		// Not forwarded; always returns -1.
		return -1;
	}

	@Override
	public int resumeRemoteTask(String Tag, Bundle data) {
		return -1;
	}

	@Override
	public int unListenRemoteTaskState(String Tag,
			IBgTaskStateListener listener) {
		int ret = -1;
		try {
			ret = mRemoteManager.unListenRemoteTaskState(Tag, listener);
		} catch (Exception e) {

		}

		return ret;
	}

	void notifyListChanged() {
		// The intent carries only the action, so receivers re-read getLocalTaskList; callers here
		// hold the manager lock while it is sent.
		SafeApplication.getInstance().sendBroadcast(new Intent(INTENT_ACTTION_BGTASKLISTCHANGED));

	}

}
