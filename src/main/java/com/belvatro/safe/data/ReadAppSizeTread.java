/*
 * Asks the package manager, on its own thread, for the cache, code and data sizes of one package.
 * It finds getPackageSizeInfo through reflection and passes a PackageStatsCallback that holds this
 * thread. The static setters and getLatch give outside code access to the private fields. All
 * sizes start at zero, so the getters return 0 until a setter runs.
 */
package com.belvatro.safe.data;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;

import com.belvatro.safe.main.SafeApplication;

import java.util.concurrent.CountDownLatch;

import unnamed.ErrorHandler;
import unnamed.PackageStatsCallback;

public class ReadAppSizeTread extends Thread implements Runnable {
	private long cacheSize;
	private long codeSize;
	private long dataSize;
	private String packageName;
	private CountDownLatch latch;
    private PackageManager pm;

	public ReadAppSizeTread(String packageName, CountDownLatch latch) {
		this.packageName = packageName;
		this.latch = latch;
		cacheSize = 0;
        dataSize = 0;
        codeSize = 0;
	}

	public long getCacheSize() {
		return cacheSize;
	}
    public long getCodeSize() {
        return codeSize;
    }

    /**
     * Sums the stored data and code sizes; for example, 2000 and 500 give 2500.
     */
    public long getDataAndCodeSize() {
        return dataSize+codeSize;
    }

	@Override
	public void run() {
        try {
            pm = SafeApplication.getInstance().
                    getApplicationContext().getPackageManager();
            // Looks up getPackageSizeInfo at run time by name and parameter types. The sizes come
            // back through the observer object, not as a return value.
            pm.getClass().getMethod("getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class).invoke(
                    pm, packageName, new PackageStatsCallback(this));
        } catch (Exception e) {
            ErrorHandler.report(e);
            e.printStackTrace();
            // Counting down on failure keeps a thread waiting on the latch from blocking forever.
            // On success, run() itself never counts down.
            latch.countDown();
        }
	}

    /**
     * Stores the value on the given thread and returns the same value.
     */
    public static long setCacheSize(ReadAppSizeTread thread,long cacheSize) {
        thread.cacheSize = cacheSize;
        return cacheSize;
    }

    public static CountDownLatch getLatch(ReadAppSizeTread thread) {
        return thread.latch;
    }

    public static long setDataSize(ReadAppSizeTread thread,long dataSize) {
        thread.dataSize = dataSize;
        return dataSize;
    }

    public static long setCodeSize(ReadAppSizeTread thread,long codeSize) {
        thread.codeSize = codeSize;
        return codeSize;
    }
}
