/*
 * Thin wrapper over a native file walker from the "ext_scaning" library. enumFiles is synchronized
 * per instance, so each instance runs one walk at a time.
 */
package com.belvatro.sdks;

import unnamed.FileFoundCallback;
import unnamed.NativeLoader;

public class FileEnumerator {

    private FileFoundCallback mCallback;

    public FileEnumerator(FileFoundCallback cb) {
        mCallback = cb;
    }

    public synchronized native int enumFiles(String pathRoot, String exts,
                                             int minSize);

    public void onFoundFile(String path, int state) {
        if (mCallback != null) {
            // Only state 0 reaches the callback, and a null callback is tolerated; every call
            // still prints the path.
            if (state == 0) {
                mCallback.onFileFound(path);
            }
        }
        System.out.println("ext:" + path);
    }
    static {
        NativeLoader.load("ext_scaning");
    }
}
