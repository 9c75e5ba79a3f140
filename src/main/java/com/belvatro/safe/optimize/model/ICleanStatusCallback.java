package com.belvatro.safe.optimize.model;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Defines an interface to receive scan status messages.
 */
public interface ICleanStatusCallback extends IInterface {
    /**
     * A message has occurred during the scan
     *
     * @param type the status type
     */
    void onCleanScanStatusCallback(int type)
            throws RemoteException;
}
