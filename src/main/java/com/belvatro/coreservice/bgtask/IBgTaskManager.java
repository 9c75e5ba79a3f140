/*
 * Methods a background-task manager exposes across processes: tasks are addressed by a string tag
 * and created with an optional Bundle, int-returning calls control them, and IBgTaskStateListener
 * callbacks are registered per tag to observe them, each call able to fail with RemoteException.
 */
package com.belvatro.coreservice.bgtask;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IBgTaskManager extends IInterface {
	public void basicTypes(int n, long l, boolean b, float f, double d,
			String s) throws RemoteException;

	public int resumeRemoteTask(String taskTag, Bundle data)
			throws RemoteException;

	public IBgTask addRemoteTask(String taskTag, Bundle data)
			throws RemoteException;

	public int pauseRemoteTask(String taskTag) throws RemoteException;

	public int cancelRemoteTask(String taskTag) throws RemoteException;

	public int bringRemoteTaskTop(String taskTag) throws RemoteException;

	public int listenRemoteTaskState(String taskTag,
			IBgTaskStateListener listener) throws RemoteException;

	public int unListenRemoteTaskState(String taskTag,
			IBgTaskStateListener listener) throws RemoteException;

	public List getRemoteTaskList() throws RemoteException;

	public IBgTask getRemoteTask(String taskTag) throws RemoteException;
}
