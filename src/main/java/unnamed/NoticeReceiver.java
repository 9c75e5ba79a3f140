package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.advancedtools.NitificationActivity;

/** Follows the download of the notification-manager companion: finished, failed, or a refresh. */
public class NoticeReceiver extends BroadcastReceiver {
    private final NitificationActivity a;

    public NoticeReceiver(NitificationActivity activity, Object unused) {
        this.a = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = CompanionDownload.onBroadcast(context, intent, a.noticeFileName, a.remotePackage, a.actionButton);
        if (state > 0) {
            a.status = state;
        }
    }
}
