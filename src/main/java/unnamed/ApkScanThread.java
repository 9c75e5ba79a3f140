package unnamed;

import com.belvatro.safe.mysorft.ApkInfoList;

/** Searches the storage for APK files off the main thread. */
public class ApkScanThread extends Thread {
    private final ApkInfoList a;

    public ApkScanThread(ApkInfoList activity) {
        this.a = activity;
    }

    @Override
    public void run() {
        ApkInfoList.startScan(a);
    }
}
