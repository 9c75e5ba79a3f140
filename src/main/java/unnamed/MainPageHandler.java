package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.main.MainPageActivity;

/**
 * The main page's UI-thread messages: 405 the permission rules changed (the hub marks its
 * permission entry), 406 restore the scan defaults, 407 a newer version is being downloaded.
 */
public class MainPageHandler extends Handler {

    public static final int MSG_PERMISSION_UPDATE = 405;
    public static final int MSG_RESET = 406;

    private final MainPageActivity activity;

    public MainPageHandler(MainPageActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_PERMISSION_UPDATE:
                MainFragment fragment = MainPageActivity.getMainFragment(activity);
                if (fragment != null) {
                    fragment.refresh(activity);
                }
                break;
            case MSG_RESET:
                MainPageActivity.resetData(activity);
                break;
            case UpgradeManager.MSG_NEW_VERSION:
                activity.showUpdateDialog();
                break;
            default:
                break;
        }
    }
}
