package unnamed;

import android.view.View;

import com.belvatro.safe.notificationmanage.NotiGuideActivity;

/** The guide's second choice: the notification list, then the accessibility settings to turn the service on. */
public class NotiGuideSecondClickListener implements View.OnClickListener {
    private final NotiGuideActivity activity;

    public NotiGuideSecondClickListener(NotiGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NotiGuideActivity.redirectToNotiList(activity, true);
    }
}
