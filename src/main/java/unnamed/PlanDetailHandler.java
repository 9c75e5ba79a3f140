package unnamed;

import android.os.Handler;

import com.belvatro.safe.plantask.PlanDetailView;

/** The plan screen's handler on the main thread; the screen posts nothing to it yet. */
public class PlanDetailHandler extends Handler {
    public PlanDetailHandler(PlanDetailView view) {
    }
}
