/*
 * Base for a task added by a remote process: the constructor wraps this object in a
 * RemoteBgTaskBinder, and getBinder returns that binder for sending.
 */
package com.belvatro.coreservice.bgtask;

import android.os.Bundle;

import unnamed.RemoteBgTaskBinder;

/**
 * 远程进程增加的任务
 * 
 */
public abstract class RemoteBgTask extends AbstractBgTask{
	/* 任务被包装的Binder */
	 protected IBgTask mBgTask;

	 public RemoteBgTask(Bundle bundle) {
		mBgTask = new RemoteBgTaskBinder(this);
	}
	 /*获取将被传递的那个Binder*/
	  public IBgTask getBinder(){
	   return mBgTask; 
	  }
	  public abstract Bundle getData();
}
