/*
 * Task run in the local process; removing a listener drops only the first entry identical to it,
 * under this object's lock.
 */
package com.belvatro.coreservice.bgtask;

import java.util.List;

/**
 * 本地服务的背景任务
 * 
 */
public abstract class LocalBgTask extends AbstractBgTask {

	@Override
	public void unLisentenTaskState(IBgTaskStateListener l) {
		synchronized (this) {
			for (IBgTaskStateListener listener : (List<IBgTaskStateListener>) mListenerList) {
				if (listener == l) {
					mListenerList.remove(listener);
					break;
				}
			}
		}
	}
}
