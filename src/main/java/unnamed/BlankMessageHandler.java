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
    private final MFBlankActivity a;

    public BlankMessageHandler(MFBlankActivity activity) {
        super(Looper.getMainLooper());
        this.a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int step = MFBlankActivity.incrementStepCount(a) + 1;
                int total = Math.max(1, MFBlankActivity.getTotalCount(a));
                MFBlankActivity.setPendingCount(a, Math.max(0, total - step));
                MFBlankActivity.setProgress(a, step * 100 / total);
                break;
            case 2:
                MFBlankActivity.startWorker(a, "status");
                break;
            case 3:
                StatsReporter.report(a, "sjjs_14", MFBlankActivity.getStepCount(a));
                if (MFBlankActivity.getDisposeService(a) != null) {
                    MFBlankActivity.getDisposeService(a).interrupt();
                }
                a.finish();
                break;
            default:
                break;
        }
    }
}
