package unnamed;

import com.belvatro.safe.softwaremanage.ui.SoftwareDownLoadSetActivity;

import java.io.File;

/** Deletes the finished downloads' install packages and forgets them; message 1 when done. */
public class CleanThread extends Thread {
    private final SoftwareDownLoadSetActivity activity;

    public CleanThread(SoftwareDownLoadSetActivity activity) {
        this.activity = activity;
    }

    private com.belvatro.safe.memoryaccelerate.MemAccActivity memAcc;

    /** The memory acceleration's clean button: the apps still running that are not kept are ended too. */
    public CleanThread(com.belvatro.safe.memoryaccelerate.MemAccActivity activity, Object unused) {
        this.activity = null;
        this.memAcc = activity;
    }

    @Override
    public void run() {
        if (memAcc != null) {
            MemAccHandler.cleanRest(memAcc);
            return;
        }
        for (DownloadInfo d : DownloadHelper.getRecords(activity, 4)) {
            File f = new File(d.getFilePath());
            if (f.isFile()) {
                f.delete();
            }
            DownloadHelper.removeRecord(activity, d);
        }
        SoftwareDownLoadSetActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
