/*
 * Service-side implementation of the update download interface, whose two calls forward to the
 * ClientUpdateDownloader singleton. getBinder looks up the server binder registered under this
 * class's name through ServerLocator and converts it with asInterface.
 */
package com.belvatro.safe.update;

import android.content.Context;

import com.belvatro.safe.data.NewVerData;
import com.belvatro.safe.main.SafeApplication;

import unnamed.ServerLocator;
import unnamed.ClientUpdateDownloader;

public class IUpdateClientDownloadManagerIpl extends
        IUpdateClientDownloadManager$Stub {
    private static IUpdateClientDownloadManagerIpl mInstance;

    private IUpdateClientDownloadManagerIpl() {
    }

    public static IUpdateClientDownloadManager getBinder(
            Context context) {
        return IUpdateClientDownloadManager$Stub
                .asInterface(ServerLocator.get(context)
                .findServer(IUpdateClientDownloadManagerIpl.class.getName()));
    }

    public static IUpdateClientDownloadManagerIpl getInstance() {
        // The instance is created on the first call and reused afterwards; the private constructor
        // makes this the only way to obtain it.
        if (mInstance == null) {
            mInstance = new IUpdateClientDownloadManagerIpl();
        }
        return mInstance;
    }

    @Override
    public void startDownLoad(NewVerData data) {
        // The download always runs with the application instance as its context, not the caller's.
        ClientUpdateDownloader.getInstance().startDownload(SafeApplication.getInstance(), data);
    }

    @Override
    public boolean getClientDownloadStatus(NewVerData data) {
        return ClientUpdateDownloader.getInstance().isDownloading(data);
    }
}
