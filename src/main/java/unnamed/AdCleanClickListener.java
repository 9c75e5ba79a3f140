package unnamed;

import android.view.View;

import com.belvatro.safe.optimize.AdGarbageDetailActivity;

/** The ad garbage page's clean button. */
public class AdCleanClickListener implements View.OnClickListener {
    private final AdGarbageDetailActivity activity;

    public AdCleanClickListener(AdGarbageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startClean();
    }
}
