/*
 * Binder-style interface that lets a caller start or stop a service, where either call may throw
 * RemoteException.
 */
package com.belvatro.safe.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceControl extends IInterface {
    public abstract void startService() throws RemoteException;
    public abstract void stopService() throws RemoteException;
}
