package com.belvatro.safe.safecenter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.ServiceTaskListener;
import unnamed.TaskManager;
import unnamed.SafeTask;
import unnamed.TaskListener;
import unnamed.DebugLog;

public class SafeCenterService extends Service {
	private SafeTask currentTask;

	TaskListener taskListener =  new ServiceTaskListener(this);

	@Override
	public void onCreate() {
		
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		currentTask = TaskManager.getInstance(SafeCenterService.this).getCurrentTask();

		if (currentTask != null) {
			int lastTaskStatus = currentTask.getStatus();
			if (lastTaskStatus == 0) {
				currentTask.removeListener(taskListener);
				currentTask.addListener(taskListener);
				currentTask.execute();
			} else if (2 == lastTaskStatus) {
				runNextTask();
			} else {
				currentTask.removeListener(taskListener);
				currentTask.addListener(taskListener);
			}
		} else {
			SafeCenterService.this.stopSelf();
		}
	}

	public void runNextTask() {
		if (currentTask != null) {
			currentTask.removeListener(taskListener);
		}

		DebugLog.debug("gaojing", "runNextTask");
		currentTask = TaskManager.getInstance(SafeCenterService.this).getNextTask();

		if (currentTask == null) {
			// 执行完所有任务后停止service
			SafeCenterService.this.stopSelf();
		} else {
			currentTask.removeListener(taskListener);// 先移除listener,再添加listener
			currentTask.addListener(taskListener);

			currentTask.execute();
		}
	}
	
}
