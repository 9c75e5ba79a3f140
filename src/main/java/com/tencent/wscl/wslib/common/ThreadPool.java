/*
 * Wraps a fixed-size ExecutorService: tasks wait until one of iSize threads is free, and after
 * shutdown no new tasks are accepted.
 */
package com.tencent.wscl.wslib.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
	private ExecutorService executorPool = null;

	public ThreadPool(int iSize) {
		executorPool = Executors.newFixedThreadPool(iSize);
	}

	public void addTask(Runnable run) {
		if (executorPool != null) {
			executorPool.execute(run);
		}
	}
	
	public void shutdown() {
		if (executorPool != null) {
			executorPool.shutdown();
		}
	}
}
