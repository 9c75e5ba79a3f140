package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.desktop.QuickStartActivity;

/** The home-screen rocket: 0 the apps are ended (the rocket flies off), 1 the result has been shown long enough (the screen closes). */
public class QuickStartHandler extends Handler {
    private final QuickStartActivity a;

    public QuickStartHandler(QuickStartActivity activity) {
        super(Looper.getMainLooper());
        this.a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (a.isFinishing()) {
            return;
        }
        if (msg.what == 0) {
            a.playExitAnimation();
        } else if (msg.what == 1) {
            a.finish();
        }
    }
}
