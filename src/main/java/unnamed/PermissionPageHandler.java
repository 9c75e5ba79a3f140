package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.main.safecenter.locallocaltask.PermissionTask;
import com.belvatro.safe.permission.AppPermissionsActivity;

import java.util.HashMap;

/** The permission advisor screen's messages: a finished scan's result fills the screen and its pages. */
public class PermissionPageHandler extends Handler {
    public static final int MSG_FINISHED = 1;
    private final AppPermissionsActivity activity;

    public PermissionPageHandler(AppPermissionsActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_FINISHED || activity.isFinishing()) {
            return;
        }
        PermissionTask task = (PermissionTask) msg.obj;
        replace(AppPermissionsActivity.getAppToPermissions(activity), task.getAppToPermissions());
        replace(AppPermissionsActivity.getPermissionToApps(activity), task.getPermissionToApps());
        AppPermissionsActivity.setAppCount(activity, AppPermissionsActivity.getAppToPermissions(activity).size());
        AppPermissionsActivity.getPermissionItems().clear();
        AppPermissionsActivity.refreshPermissionItems(activity);
        AppPermissionsActivity.setTaskListening(activity, false);
        AppPermissionsActivity.dismissLoading(activity);
        AppPermissionsActivity.notifyTaskUpdated(activity, task);
    }

    private static void replace(HashMap shown, HashMap found) {
        if (shown != found) {
            shown.clear();
            shown.putAll(found);
        }
    }
}
