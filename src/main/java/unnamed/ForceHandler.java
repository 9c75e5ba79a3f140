package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.memoryaccelerate.force.SleepAccessibilityService;

/**
 * The accessibility service's steps: 0 a package took too long (the flow ends), 1 the overlay
 * closes, 4 "force stop" is tapped, 6 a button was not found (arg1 1 "force stop", 2 the
 * confirmation): the app is already stopped, so the flow goes on with the next package.
 */
public class ForceHandler extends Handler {
    private final SleepAccessibilityService s;

    public ForceHandler(SleepAccessibilityService service) {
        super(Looper.getMainLooper());
        this.s = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                SleepAccessibilityService.dismissFlowView(s, "timeout");
                break;
            case 1:
                SleepAccessibilityService.getFlowView(s).closeView();
                break;
            case 4:
                if (SleepAccessibilityService.getPendingNode(s) != null) {
                    SleepAccessibilityService.performClick(s, SleepAccessibilityService.getPendingNode(s), 1);
                }
                break;
            case 6:
                SleepAccessibilityService.setClickState(s, 2);
                SleepAccessibilityService.incrementClearedCount(s);
                int cleared = SleepAccessibilityService.getClearedCount(s);
                int total = SleepAccessibilityService.getClearTotal(s);
                if (cleared < total) {
                    SleepAccessibilityService.startPackage(s, SleepAccessibilityService.getPackages(s)[cleared]);
                } else {
                    SleepAccessibilityService.dismissFlowView(s, "success");
                }
                break;
            default:
                break;
        }
    }
}
