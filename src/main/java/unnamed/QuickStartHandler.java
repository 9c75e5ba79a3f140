package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.desktop.QuickStartActivity;

/** The home-screen rocket: 0 the apps are ended (the rocket flies off), 1 the result has been shown long enough (the screen closes). */
public class QuickStartHandler extends Handler {
    private final QuickStartActivity activity;

    public QuickStartHandler(QuickStartActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == 0) {
            activity.playExitAnimation();
        } else if (msg.what == 1) {
            activity.finish();
        }
    }
}
