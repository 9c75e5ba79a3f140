package unnamed;

import com.belvatro.safe.advancedtools.SDCardWriteReadTest;

/** Runs the storage card write test (and then the read test) off the main thread. */
public class SDCardTestThread extends Thread {
    private final SDCardWriteReadTest activity;

    public SDCardTestThread(SDCardWriteReadTest activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.measureWriteSpeed();
    }
}
