package com.belvatro.safe.optimize.model;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the clean scan service.
 */
public interface ICleanScanServiceBinder extends IInterface {
    /**
     * Sets the callback for scan results.
     *
     * @param cb A callback to be invoked via the ICleanCallback interface
     */
    void setCleanCallback(ICleanCallback cb) throws RemoteException;

    /**
     * Sets a callback for scan messages.
     *
     * @param cb A callback to be invoked via the {@link ICleanStatusCallback} interface
     */
    void setCleanStatusCallback(ICleanStatusCallback cb) throws RemoteException;

    /**
     * Initiate a scan. Results will be returned to the callbacks specified by
     * setCleanCallback and setCleanStatusCallback
     *
     * @param thorough scan flag passed to the service
     */
    void scan(boolean thorough) throws RemoteException;
}
