package unnamed;

import com.belvatro.safe.softwaremanage.ui.SoftwareDownLoadSetActivity;

import java.io.File;

/** Deletes the finished downloads' install packages and forgets them; message 1 when done. */
public class CleanThread extends Thread {
    private final SoftwareDownLoadSetActivity a;

    public CleanThread(SoftwareDownLoadSetActivity activity) {
        this.a = activity;
    }

    private com.belvatro.safe.memoryaccelerate.MemAccActivity memAcc;

    /** The memory acceleration's clean button: the apps still running that are not kept are ended too. */
    public CleanThread(com.belvatro.safe.memoryaccelerate.MemAccActivity activity, Object unused) {
        this.a = null;
        this.memAcc = activity;
    }

    @Override
    public void run() {
        if (memAcc != null) {
            MemAccHandler.cleanRest(memAcc);
            return;
        }
        for (DownloadInfo d : DownloadHelper.getRecords(a, 4)) {
            File f = new File(d.getFilePath());
            if (f.isFile()) {
                f.delete();
            }
            DownloadHelper.removeRecord(a, d);
        }
        SoftwareDownLoadSetActivity.getHandler(a).sendEmptyMessage(1);
    }
}
