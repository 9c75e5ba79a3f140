/*
 * Binder interface for asking the update service to start a client download and to check whether
 * one is running.
 */
package com.belvatro.safe.update;

import android.os.IInterface;
import android.os.RemoteException;

import com.belvatro.safe.data.NewVerData;

public interface IUpdateClientDownloadManager extends IInterface {
    void startDownLoad(NewVerData data)
            throws RemoteException;

    boolean getClientDownloadStatus(NewVerData data)
            throws RemoteException;
}
