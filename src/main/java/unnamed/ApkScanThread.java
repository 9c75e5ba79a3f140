package unnamed;

import com.belvatro.safe.mysorft.ApkInfoList;

/** Searches the storage for APK files off the main thread. */
public class ApkScanThread extends Thread {
    private final ApkInfoList activity;

    public ApkScanThread(ApkInfoList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApkInfoList.startScan(activity);
    }
}
