package unnamed;

import android.content.Context;

import com.belvatro.safe.receiver.DownloadBroadcast;

/** After a finished download: marks the app downloaded in the app's download list. */
public class InstallThread extends Thread {
    private final Context context;
    private final String packageName;

    public InstallThread(DownloadBroadcast receiver, Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        if (packageName != null) {
            DownloadHelper.setItemState(context, packageName, 1);
        }
    }
}
