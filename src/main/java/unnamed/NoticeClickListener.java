package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.NitificationActivity;

/** The download/install button of the notification-manager companion screen. */
public class NoticeClickListener implements View.OnClickListener {
    private final NitificationActivity activity;

    public NoticeClickListener(NitificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.status = CompanionDownload.onClick(activity, activity.status, activity.noticeFileName, activity.remotePackage,
                activity.getString(R.string.pengtai_title), activity.actionButton);
    }
}
