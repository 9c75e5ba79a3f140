package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.NitificationActivity;

/** The download/install button of the notification-manager companion screen. */
public class NoticeClickListener implements View.OnClickListener {
    private final NitificationActivity a;

    public NoticeClickListener(NitificationActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        a.status = CompanionDownload.onClick(a, a.status, a.noticeFileName, a.remotePackage,
                a.getString(R.string.pengtai_title), a.actionButton);
    }
}
