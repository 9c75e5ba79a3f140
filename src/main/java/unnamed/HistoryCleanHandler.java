package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.historyclean.HistoryCleanActivity;

import java.util.ArrayList;

/**
 * The privacy history clean's UI messages: 9 cleaning starts, 11 rows changed, 100 the scan is
 * done, 101 the chosen rows left the list, 102 a row found (obj, at arg1) or a row changed, 103
 * show the hint over the app details, 104 the histories are cleared.
 */
public class HistoryCleanHandler extends Handler {
    private final HistoryCleanActivity activity;

    public HistoryCleanHandler(HistoryCleanActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    private void refresh() {
        GarbageDetailHandler.refresh(HistoryCleanActivity.getListViewOf(activity));
    }

    @Override
    public void handleMessage(Message msg) {
        if (HistoryCleanActivity.isDestroyed(activity)) {
            return;
        }
        switch (msg.what) {
        case 9:
            HistoryCleanActivity.getCleanButton(activity).setClickable(false);
            break;
        case 11:
        case 101:
            refresh();
            HistoryCleanActivity.updateCleanButton(activity);
            break;
        case 100:
            HistoryCleanActivity.setScanning(activity, false);
            HistoryCleanActivity.getLoadingView(activity).setLoading(1);
            refresh();
            HistoryCleanActivity.updateCleanButton(activity);
            break;
        case 102:
            if (msg.obj instanceof CleanItem) {
                ArrayList items = HistoryCleanActivity.getItems(activity);
                items.add(Math.min(Math.max(msg.arg1, 0), items.size()), msg.obj);
            }
            refresh();
            break;
        case 103:
            if (HistoryCleanActivity.getProgressDialog(activity) != null) {
                HistoryCleanActivity.getProgressDialog(activity).updateVisibility(View.VISIBLE);
            }
            break;
        case 104:
            Toast.makeText(activity, "痕迹已清理", Toast.LENGTH_SHORT).show();
            refresh();
            HistoryCleanActivity.updateCleanButton(activity);
            break;
        default:
            break;
        }
    }
}
