package unnamed;

import android.os.Handler;

import com.belvatro.safe.plantask.PlanTaskView;

/** The plan list's handler on the main thread; the list posts nothing to it yet. */
public class PlanTaskHandler extends Handler {
    public PlanTaskHandler(PlanTaskView view) {
    }
}
