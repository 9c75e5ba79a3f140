package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.AdGarbageDetailActivity;

/** The ad garbage page's UI messages: 1 the scan is in, 2 the chosen groups are deleted. */
public class AdGarbageHandler extends Handler {
    private final AdGarbageDetailActivity activity;

    public AdGarbageHandler(AdGarbageDetailActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing() || activity.items == null) {
            return;
        }
        switch (msg.what) {
        case 1:
            activity.findViewById(R.id.scanning_panel).setVisibility(View.GONE);
            GarbageDetailHandler.refresh(activity.listView);
            activity.cleanButton.setClickable(true);
            if (activity.totalSize > 0) {
                activity.cleanButton.setText("一键清理(" + DeviceUtil.formatSize(activity.totalSize) + ")");
            }
            activity.summaryView.setText("发现" + activity.items.size() + "类广告垃圾，占用" + DeviceUtil.formatSize(activity.totalSize));
            break;
        case 2:
            activity.findViewById(R.id.progress_panel).setVisibility(View.GONE);
            activity.findViewById(R.id.idle_panel).setVisibility(View.VISIBLE);
            activity.editing = false;
            activity.summaryView.setText("已清理广告垃圾" + DeviceUtil.formatSize(activity.reservedSize));
            activity.cleanButton.setText(R.string.clean);
            GarbageDetailHandler.refresh(activity.listView);
            break;
        default:
            break;
        }
    }
}
