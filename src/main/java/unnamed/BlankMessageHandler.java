package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.memoryaccelerate.force_new.MFBlankActivity;

/**
 * The blank screen of a forced stop: 1 the accessibility service moved on to a package (obj),
 * 2 the screen came back to the front (its state is checked), 3 the run was interrupted (screen
 * off, a call, home, back): the flow ends and the screen closes.
 */
public class BlankMessageHandler extends Handler {
    private final MFBlankActivity activity;

    public BlankMessageHandler(MFBlankActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int step = MFBlankActivity.incrementStepCount(activity) + 1;
                int total = Math.max(1, MFBlankActivity.getTotalCount(activity));
                MFBlankActivity.setPendingCount(activity, Math.max(0, total - step));
                MFBlankActivity.setProgress(activity, step * 100 / total);
                break;
            case 2:
                MFBlankActivity.startWorker(activity, "status");
                break;
            case 3:
                StatsReporter.report(activity, "sjjs_14", MFBlankActivity.getStepCount(activity));
                if (MFBlankActivity.getDisposeService(activity) != null) {
                    MFBlankActivity.getDisposeService(activity).interrupt();
                }
                activity.finish();
                break;
            default:
                break;
        }
    }
}
