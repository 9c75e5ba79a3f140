package unnamed;

import android.view.View;

import com.belvatro.safe.notificationmanage.NotiGuideActivity;

/** The guide's first choice: straight to the notification list. */
public class NotiGuideFirstClickListener implements View.OnClickListener {
    private final NotiGuideActivity activity;

    public NotiGuideFirstClickListener(NotiGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NotiGuideActivity.redirectToNotiList(activity, false);
    }
}
