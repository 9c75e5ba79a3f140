package unnamed;

import android.view.View;

import com.belvatro.safe.notificationmanage.NotiGuideServices;

/** The guide bar's close button: the bar and its service go. */
public class NotiGuideCloseListener implements View.OnClickListener {
    private final NotiGuideServices service;

    public NotiGuideCloseListener(NotiGuideServices service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.stopSelf();
    }
}
