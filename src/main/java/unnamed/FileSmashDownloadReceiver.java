package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.subproductor.FileSmashView;

/** Follows the download of FileSmashView's companion: finished, failed, or a refresh of the list. */
public class FileSmashDownloadReceiver extends BroadcastReceiver {
    private final FileSmashView a;

    public FileSmashDownloadReceiver(FileSmashView activity, Object unused) {
        this.a = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = CompanionDownload.onBroadcast(context, intent, a.apkName, a.packageName, a.actionButton);
        if (state > 0) {
            a.state = state;
        }
    }
}
