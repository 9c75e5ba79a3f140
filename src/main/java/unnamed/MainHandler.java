package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.belvatro.safe.R;
import com.belvatro.safe.main.rebuild.MainActivity;

/**
 * The main screen's start: 10002 the normal start (obj true: also ask about the protection
 * service), 10001 the start after the set-up guide dialog, 10003 the set-up guide dialog.
 */
public class MainHandler extends Handler {

    public static final int MSG_AFTER_GUIDE = 10001;
    public static final int MSG_START = 10002;
    public static final int MSG_GUIDE = 10003;

    private final MainActivity activity;

    public MainHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MainActivity.isDestroyed(activity)) {
            return;
        }
        switch (msg.what) {
            case MSG_GUIDE:
                activity.showGuideDialog();
                break;
            case MSG_START:
            case MSG_AFTER_GUIDE:
                showMain(Boolean.TRUE.equals(msg.obj));
                break;
            default:
                break;
        }
    }

    private void showMain(boolean askService) {
        FragmentManager fm = MainActivity.getFragmentManager(activity);
        if (fm.findFragmentById(R.id.tabcontent) == null) {
            MainFragment hub = new MainFragment();
            hub.setTitleText(activity.getString(R.string.antitrojan_title));
            fm.beginTransaction().add(R.id.tabcontent, hub).commitAllowingStateLoss();
            MainActivity.registerStatusReceiver(activity);
            activity.startBackgroundTasks();
        }
        activity.handleIntentOnResume();
        if (askService) {
            activity.showFirstRunDialog();
        }
    }
}
