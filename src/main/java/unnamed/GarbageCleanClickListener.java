package unnamed;

import android.view.View;

import com.belvatro.safe.optimize.GarbageDetailActivity;

/** The system garbage page's clean button. */
public class GarbageCleanClickListener implements View.OnClickListener {
    private final GarbageDetailActivity activity;

    public GarbageCleanClickListener(GarbageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startClean();
    }
}
