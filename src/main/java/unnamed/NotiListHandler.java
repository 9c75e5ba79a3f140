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
    private final NotiListActivity a;

    public NotiListHandler(NotiListActivity activity) {
        super(Looper.getMainLooper());
        this.a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                a.loadData();
                break;
            case 1:
                if (NotiListActivity.getFirstTab(a) != null) {
                    NotiListActivity.getFirstTab(a).setItems(a.firstList);
                }
                if (NotiListActivity.getSecondTab(a) != null) {
                    NotiListActivity.getSecondTab(a).setItems(a.secondList);
                }
                NotiListActivity.refreshAccessibilityTip(a);
                break;
            case 3:
                if (NotiManageHelper.connectedService == null) {
                    Toast.makeText(a, "通知管理服务未就绪", Toast.LENGTH_SHORT).show();
                    break;
                }
                NotiManageHelper.setOperationState(a, 3);
                NotiManageHelper.connectedService.dispose(NotiListActivity.getSelectedItems(a),
                        NotiListActivity.getCurrentTab(a) == 0, NotiListActivity.isForceSetting(a));
                break;
            default:
                break;
        }
    }
}
