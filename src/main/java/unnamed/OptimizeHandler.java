package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ExpandableListView;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.SystemOptimize;

/**
 * The clean page's UI messages: 1 status text, 2 scan ended, 3 refresh the groups, 4 new running
 * total, 5 stage changed, 6 selection changed, 7 cleaning starts, 8 open a group (arg1, arg2 1 also
 * scrolls to it), 10 start the scan, 12 cache groups in, 13 deleting, 14 deleting done.
 */
public class OptimizeHandler extends Handler {
    private final SystemOptimize optimize;

    public OptimizeHandler(SystemOptimize optimize) {
        super(Looper.getMainLooper());
        this.optimize = optimize;
    }

    private String selectedText() {
        return optimize.getString(R.string.optimize_selected_size, SizeFormatter.format(SystemOptimize.getSelectedSize(optimize)));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            SystemOptimize.getSanStatusView(optimize).updateStatus(10, (String) msg.obj);
            break;
        case 2:
            SystemOptimize.getTopScoreView(optimize).setScore(SystemOptimize.getTotalSize(optimize));
            SystemOptimize.getTopScoreView(optimize).setState(12);
            SystemOptimize.getSanStatusView(optimize).updateStatus(12, selectedText());
            break;
        case 3:
            SystemOptimize.accessRefreshList(optimize);
            break;
        case 4:
            SystemOptimize.getTopScoreView(optimize).setScoreThrottled(SystemOptimize.getTotalSize(optimize), false);
            break;
        case 5:
            SystemOptimize.accessHandleStateMessage(optimize);
            break;
        case 6: {
            int stage = SystemOptimize.getStage(optimize);
            if (stage == 12 || stage == 16) {
                SystemOptimize.accessUpdateResultView(optimize);
            }
            break;
        }
        case 7:
            SystemOptimize.getDragLayout(optimize).setEnabled(false);
            SystemOptimize.getOptimizeList(optimize).setEnabled(false);
            break;
        case 8: {
            ExpandableListView list = SystemOptimize.getOptimizeList(optimize);
            if (msg.arg1 < SystemOptimize.getGroupAdapter(optimize).getGroupCount()) {
                list.expandGroup(msg.arg1);
                if (msg.arg2 == 1) {
                    list.setSelectedGroup(msg.arg1);
                }
            }
            break;
        }
        case 10:
            if (optimize.scanTask != null) {
                optimize.scanTask.execute();
            }
            break;
        case 12:
            SystemOptimize.getTopScoreView(optimize).setScore(SystemOptimize.getTotalSize(optimize));
            SystemOptimize.getSanStatusView(optimize).updateStatus(16, selectedText());
            break;
        case 13:
            SystemOptimize.getSanStatusView(optimize).updateStatus(16, optimize.getString(R.string.optimize_cleaning));
            break;
        case 14:
            SystemOptimize.accessSetStage(optimize, 14);
            break;
        default:
            break;
        }
    }
}
