package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.optimize.SystemDeepClean;

/**
 * The deep clean page's UI messages: 1 scanning text, 2 status text, 3 redraw the groups, 4 show
 * the deep size, 5 clean state changed, 6 selection changed, 8 open group arg1 (arg2 1 also
 * scrolls to it), 12 the lists are filled.
 */
public class CleanStateHandler extends Handler {
    private final SystemDeepClean clean;

    public CleanStateHandler(SystemDeepClean clean) {
        super(Looper.getMainLooper());
        this.clean = clean;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            SystemDeepClean.accessStatusView(clean).updateStatus(10, (String) msg.obj);
            break;
        case 2:
            SystemDeepClean.accessStatusView(clean).updateStatus(12, (String) msg.obj);
            break;
        case 3:
            SystemDeepClean.accessExpandController(clean).refresh();
            break;
        case 4:
            SystemDeepClean.accessScoreView(clean).setScore(SystemDeepClean.accessDeepCleanSize(clean));
            SystemDeepClean.accessScoreView(clean).setState(12);
            break;
        case 5:
            SystemDeepClean.accessUpdateCleanButton(clean);
            break;
        case 6:
            SystemDeepClean.accessUpdateSizeText(clean);
            break;
        case 8:
            if (SystemDeepClean.accessGroupAdapter(clean).getChildrenCount(msg.arg1) > 0) {
                SystemDeepClean.accessListView(clean).expandGroup(msg.arg1);
                if (msg.arg2 == 1) {
                    SystemDeepClean.accessListView(clean).setSelectedGroup(msg.arg1);
                }
            }
            break;
        case 12:
            SystemDeepClean.accessListView(clean).setEnabled(true);
            SystemDeepClean.accessDragLayout(clean).setEnabled(true);
            SystemDeepClean.accessExpandController(clean).refresh();
            break;
        default:
            break;
        }
    }
}
