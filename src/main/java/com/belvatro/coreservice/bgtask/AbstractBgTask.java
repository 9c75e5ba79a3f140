/*
 * Base for runnable background tasks that keep a state code, progress counters and timestamps, and
 * report changes to registered binder listeners. run sets RUNNING, calls the subclass's doTask
 * and, even if that throws, ends in onFinished, which always publishes FINISHED. pause, resume and
 * cancel only change the state and wake any waiter on mPauseLock; doTask must poll isCanceled and
 * call checkPause itself to stop or wait. The state and the listener list are guarded by the
 * task's own monitor.
 */
package com.belvatro.coreservice.bgtask;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractBgTask implements Runnable {
	int mPriority = 0;
	
	public static final int BGTASK_STATE_PENDING = 0;
	public static final int BGTASK_STATE_RUNNING = 1;
	public static final int BGTASK_STATE_FINISHED = 2;
	public static final int BGTASK_STATE_CANCELED = 3;// 看起来有点奇怪，但是cancel状态能被别的状态刷掉
	public static final int BGTASK_STATE_PAUSED = 4;

	Object mPauseLock = new Object();

	/**
	 * Holds one of the BGTASK_STATE_ codes; it starts at PENDING and ends at FINISHED once run
	 * completes.
	 */
	public int mState = BGTASK_STATE_PENDING;
	public int mProgress;
	public int mProgressId;
	public int mTotal;
	public long mCreateTime = System.currentTimeMillis();
	/**
	 * Set at construction like mCreateTime and overwritten in onFinished, so before the task ends
	 * it is about the creation time.
	 */
	public long mFinishTime = System.currentTimeMillis();

	public String getTag() {
		// By default the tag is the class name, so two instances of one subclass share a tag.
		return getClass().getName();
	}

	public boolean isCanceled() {
		return BGTASK_STATE_CANCELED == mState;
	}

	public boolean isPaused() {
		return BGTASK_STATE_PAUSED == mState;
	}

	protected abstract void doTask();

	protected List mListenerList = new ArrayList();

	public synchronized void lisentenTaskState(IBgTaskStateListener listener) {
		// CANCELED also counts as finished here, so a listener added after cancel is not stored
		// and gets no further callbacks.
		if (!isFinished()) {
			mListenerList.add(listener);
		}
	}

	public synchronized void unLisentenTaskState(IBgTaskStateListener listener) {
		for (Iterator it = mListenerList.iterator(); it.hasNext();) {
			IBgTaskStateListener registered = (IBgTaskStateListener) it.next();
			// Matches by the binder's hash code, not by reference; only the first match is
			// removed, and break leaves the loop right after the removal so the iterator is not
			// advanced over the modified list.
			if (registered.asBinder().hashCode() == listener.asBinder().hashCode()) {
				mListenerList.remove(registered);
				break;
			}
		}
	}

	protected void notifyProgressChange(int progress, int progressId,
			int total, Bundle data) {
		// The list is copied under the lock and the listeners are called outside it, so a slow or
		// reentrant listener does not hold the task monitor; each listener's exception is
		// swallowed so the rest still run.
		ArrayList tmp = new ArrayList();
		synchronized (this) {
			tmp.addAll(mListenerList);
		}
		for (IBgTaskStateListener it : (ArrayList<IBgTaskStateListener>) tmp) {
			try {
				it.onProgressChanged(progress, progressId, total, data);
			} catch (Exception e) {

			}
		}
	}

	protected void notifyStateChange(Bundle data) {
		ArrayList tmp = new ArrayList();
		synchronized (this) {
			tmp.addAll(mListenerList);
		}
		for (IBgTaskStateListener it : (ArrayList<IBgTaskStateListener>) tmp) {
			try {
				// mState is read at call time, so a state changed concurrently is reported as the
				// newer value.
				it.onStateChanged(mState, data);
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Notifies only on a real change: calling pause twice sends one callback.
	 */
	protected void setState(int state) {
		boolean changed = false;
		synchronized (this) {
			if (mState != state) {
				mState = state;
				changed = true;
			}
		}
		if (changed) {
			notifyStateChange(null);
		}
	}

	@Override
	public void run() {
		setState(BGTASK_STATE_RUNNING);
		try {
			doTask();
		} finally {
			// finally still runs onFinished when doTask throws; the exception then continues out
			// of run.
			onFinished();
		}
	}

	public void cancel() {
		// Only the state changes; the notifyAll wakes a worker blocked in checkPause so it can see
		// the cancel.
		setState(BGTASK_STATE_CANCELED);
		synchronized (mPauseLock) {
			mPauseLock.notifyAll();
		}
	}

	public void pause() {
		setState(BGTASK_STATE_PAUSED);
	}

	public void resume() {
		// Sets RUNNING whatever the prior state, even if the task was not paused.
		setState(BGTASK_STATE_RUNNING);
		synchronized (mPauseLock) {
			try {
				mPauseLock.notifyAll();
			} catch (Throwable e) {
				
			}
		}
	}

	/**
	 * Blocks until resume() or cancel() calls notifyAll. An interrupt also wakes it, and the state
	 * is not checked again.
	 */
	public void checkPause() {
		synchronized (mPauseLock) {
			if (isPaused()) {
				try {
					mPauseLock.wait();
				} catch (InterruptedException e) {
					
				}
			}
		}
	}

	/**
	 * Hook, empty here, called before FINISHED is published.
	 */
	public void onSaveTaskLog() {
	}

	public void onFinished() {
		mFinishTime = System.currentTimeMillis();
		onSaveTaskLog();
		synchronized (this) {
			// FINISHED overwrites any state, including CANCELED, so listeners always see FINISHED
			// last. They are called outside the lock and then dropped.
			mState = BGTASK_STATE_FINISHED;
		}
		notifyStateChange(null);
		synchronized (this) {
			// 已结束的任务不再保留监听者
			if (isFinished()) {
				mListenerList.clear();
			}
		}
	}

	synchronized boolean isFinished() {
		return mState == BGTASK_STATE_CANCELED
				|| mState == BGTASK_STATE_FINISHED;
	}
}
