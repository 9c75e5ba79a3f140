package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.GarbageDetailActivity;

/**
 * The system garbage page's UI messages: 12 the page opens (no toggling until the scan is in), 1
 * the scan is in, 2 the chosen files are deleted.
 */
public class GarbageDetailHandler extends Handler {
    private final GarbageDetailActivity activity;

    public GarbageDetailHandler(GarbageDetailActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    /** Redraws a list whatever adapter wraps its rows. */
    public static void refresh(ListView list) {
        if (list == null) {
            return;
        }
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
        case 12:
            activity.selectionLocked = true;
            break;
        case 1:
            activity.detailPanel.setVisibility(View.GONE);
            activity.selectionLocked = false;
            refresh(activity.listView);
            activity.updateCleanButton(0);
            break;
        case 2:
            activity.findViewById(R.id.progress_panel).setVisibility(View.GONE);
            activity.findViewById(R.id.idle_panel).setVisibility(View.VISIBLE);
            activity.updateCleanButton(1);
            activity.selectedSize = 0;
            activity.selectedCount = 0;
            activity.selectionLocked = false;
            refresh(activity.listView);
            activity.updateCleanButton(3);
            break;
        default:
            break;
        }
    }
}
