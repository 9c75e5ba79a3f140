/*
 * Callback contract for observing a task: state changes and progress updates (progress out of
 * total) each arrive with an optional Bundle.
 */
package com.belvatro.coreservice.bgtask;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBgTaskStateListener extends IInterface {

	public void basicTypes(int n, long l, boolean b, float f, double d,
			String s) throws RemoteException;


	public void onStateChanged(int state, Bundle data)
			throws RemoteException;

	public void onProgressChanged(int id,int progress,int total, Bundle data)
			throws RemoteException;
}
