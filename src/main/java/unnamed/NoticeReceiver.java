package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.advancedtools.NitificationActivity;

/** Follows the download of the notification-manager companion: finished, failed, or a refresh. */
public class NoticeReceiver extends BroadcastReceiver {
    private final NitificationActivity activity;

    public NoticeReceiver(NitificationActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = CompanionDownload.onBroadcast(context, intent, activity.noticeFileName, activity.remotePackage, activity.actionButton);
        if (state > 0) {
            activity.status = state;
        }
    }
}
