package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.belvatro.safe.notificationmanage.NotiListActivity;

/**
 * The notification list's messages: 2 load the apps, 1 they are loaded (the tabs show them),
 * 3 block (first tab) or allow (second tab) the chosen apps through NotiDisposeService.
 */
public class NotiListHandler extends Handler {
    private final NotiListActivity activity;

    public NotiListHandler(NotiListActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                activity.loadData();
                break;
            case 1:
                if (NotiListActivity.getFirstTab(activity) != null) {
                    NotiListActivity.getFirstTab(activity).setItems(activity.firstList);
                }
                if (NotiListActivity.getSecondTab(activity) != null) {
                    NotiListActivity.getSecondTab(activity).setItems(activity.secondList);
                }
                NotiListActivity.refreshAccessibilityTip(activity);
                break;
            case 3:
                if (NotiManageHelper.connectedService == null) {
                    Toast.makeText(activity, "通知管理服务未就绪", Toast.LENGTH_SHORT).show();
                    break;
                }
                NotiManageHelper.setOperationState(activity, 3);
                NotiManageHelper.connectedService.dispose(NotiListActivity.getSelectedItems(activity),
                        NotiListActivity.getCurrentTab(activity) == 0, NotiListActivity.isForceSetting(activity));
                break;
            default:
                break;
        }
    }
}
