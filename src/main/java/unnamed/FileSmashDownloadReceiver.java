package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.subproductor.FileSmashView;

/** Follows the download of FileSmashView's companion: finished, failed, or a refresh of the list. */
public class FileSmashDownloadReceiver extends BroadcastReceiver {
    private final FileSmashView activity;

    public FileSmashDownloadReceiver(FileSmashView activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = CompanionDownload.onBroadcast(context, intent, activity.apkName, activity.packageName, activity.actionButton);
        if (state > 0) {
            activity.state = state;
        }
    }
}
