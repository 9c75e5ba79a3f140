package com.belvatro.safe.optimize.model;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface the scan service uses to push running scan totals.
 */
public interface ICleanCallback extends IInterface {
    /**
     * Reports a scanned item during the scan
     *
     * @param scanScoreItem the current scan totals
     */
    void onCleanCallback(CleanScanScoreItem scanScoreItem)
            throws RemoteException;
}
