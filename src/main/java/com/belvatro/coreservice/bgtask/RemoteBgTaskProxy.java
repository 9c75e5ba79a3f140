package com.belvatro.coreservice.bgtask;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import unnamed.RemoteBgTaskProxyStateListener;

/**
 * 代理对象标签使用原对象
 * 
 */
public class RemoteBgTaskProxy implements IBinder.DeathRecipient,IBgTask{
	IBgTask mBgTask;
	/**
	 * True while mBgStateListener is registered with the manager, so later additions do not
	 * register it again.
	 */
	boolean mListenRemote = false;
	List mStateListeners = new ArrayList();
	IBgTaskStateListener mBgStateListener = new RemoteBgTaskProxyStateListener(this);
	public RemoteBgTaskProxy(IBgTask task){
		if(task == null){
			// With a null task, mBgTask stays null, so getters return their defaults and
			// isFinished reports true.
			return ;
		}
		mBgTask = task;
		try {
			// linkToDeath throws RemoteException if the remote process is already gone; otherwise
			// binderDied runs when it dies later.
			mBgTask.asBinder().linkToDeath(this, 0);
		} catch (RemoteException e) {
			// 出错，则该任务不可用
			e.printStackTrace();
			mBgTask = null;
			notifyStateChanged(AbstractBgTask.BGTASK_STATE_CANCELED,null);
		}
	}
	@Override
	public IBinder asBinder() {
		// Returns null: this proxy has no binder of its own and cannot itself be sent to another
		// process.
		return null;
	}

	@Override
	public void basicTypes(int anInt, long aLong, boolean aBoolean,
			float aFloat, double aDouble, String aString) {
		
	}
	
	@Override
	public void binderDied() {
		/*
		 * 1.设置为死亡状态；
		 * 2.通知所有注册者死亡；
		 * 3.清除所有注册监听器
		 */
		mBgTask = null;
		// Listeners are notified before the list is cleared, so those registered at death still
		// receive the canceled state.
		notifyStateChanged(AbstractBgTask.BGTASK_STATE_CANCELED,null);
		/*mStateListeners.clear()操作 线程不安全*/
		
		synchronized (this) {
			mStateListeners.clear();
			// With mBgTask already null, a later addStateListener will not try to register with
			// the manager again.
			mBgStateListener = null;
		}
	}

	@Override
	public long getCreateTime() {
		long lCreateTime = 0L;
		try {
			if(mBgTask != null){
				lCreateTime = mBgTask.getCreateTime();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return lCreateTime;
	}

	@Override
	public Bundle getData() {
		Bundle bundle = null;
		try {
			if(mBgTask != null){
				bundle = mBgTask.getData();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	@Override
	public long getFinishedTime() {
		long lFinishedTime = 0;
		try {
			if(mBgTask != null){
				lFinishedTime = mBgTask.getFinishedTime();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return lFinishedTime;
	}

	@Override
	public int getProgress() {
		int iProgress = 0;
		try {
			if(mBgTask != null){
				iProgress = mBgTask.getProgress();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iProgress;
	}
	
	@Override
	public int getProgressId() {
		int iProgressId = 0;
		try {
			if(mBgTask != null){
				iProgressId = mBgTask.getProgressId();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iProgressId;
	}

	@Override
	public int getState() {
		int iState = 0;
		try {
			if(mBgTask != null){
				iState = mBgTask.getState();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iState;
	}

	@Override
	public String getTag() {
		// Default tag returned when the task is gone or the remote call fails.
		String strTag = "unkonw";
		try {
			if(mBgTask != null){
				strTag = mBgTask.getTag();
			}
		} catch (RemoteException e) {
			// 使用默认标签
			e.printStackTrace();
		}
		return strTag;
	}

	@Override
	public int getTotal() {
		int iTotal = 0;
		try {
			if(mBgTask != null){
				iTotal = mBgTask.getTotal();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iTotal;
	}
	public boolean isFinished() {
		// Dead, canceled and finished all count as finished. Each getState call is a separate
		// remote call.
		if(mBgTask == null || getState() == AbstractBgTask.BGTASK_STATE_CANCELED 
				|| getState() == AbstractBgTask.BGTASK_STATE_FINISHED){
			return true;
		}
		return false;
	}
	public void notifyProgressChanged(int progressId,int progress,int total,Bundle bundle) {
		// The list is copied under the lock and callbacks run outside it, so slow remote calls do
		// not hold the lock and listeners may add or remove during delivery.
		List<?> tmpList = new ArrayList();
		synchronized (this) {
			tmpList.addAll(mStateListeners);
		}
		for (Object object : tmpList) {
			IBgTaskStateListener l = (IBgTaskStateListener) object;
			try {
				l.onProgressChanged(progressId,progress, total,bundle);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void notifyStateChanged(int state,Bundle bundle) {
		
		List<?> tmpList = new ArrayList();
		synchronized (this) {
			tmpList.addAll(mStateListeners);
		}
		for (Object object : tmpList) {
			IBgTaskStateListener l = (IBgTaskStateListener) object;
			try {
				l.onStateChanged(state,bundle);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 添加一个状态监听器，使用此前应该检查此对象是否有效
	 */
	public int addStateListener(IBgTaskStateListener l) {
		synchronized (this) {			
			mStateListeners.add(l);
			IBgTask task = mBgTask;
			// The listener is always kept locally, but the remote registration runs only once; if
			// it throws, the flag stays false and the next addition retries.
			if(mListenRemote == false && task != null){
				/*执行一次注册可以了*/
				try {
					BgTaskManager.getInstance(null).listenRemoteTaskState(task.getTag(),mBgStateListener);
					mListenRemote = true;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}
	/**
	 * 移除一个状态监听器，使用此前应该检查此对象是否有效
	 */
	public synchronized int removeStateListener(IBgTaskStateListener l) {
		// This synchronized method uses the same monitor as the blocks in addStateListener and
		// binderDied.
		mStateListeners.remove(l);
		// Unregistering only after the last listener is removed, passing the same object used for
		// registration so the manager can match it; the flag reset lets a later addition register
		// again.
		if(mStateListeners.isEmpty() && mBgTask != null){
			// 没有人监听了，移除远程监听
			try {
				BgTaskManager.getInstance(null).unListenRemoteTaskState(mBgTask.getTag(), mBgStateListener);
				mListenRemote = false;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
}
