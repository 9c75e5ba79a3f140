package unnamed;

import android.view.View;

import com.belvatro.safe.memoryaccelerate.MemAccActivity;

/** The one-tap accelerate button: once the scan is done, the checked apps are ended. */
public class OptimizeClickListener implements View.OnClickListener {
    private final MemAccActivity activity;

    public OptimizeClickListener(MemAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MemAccActivity.isCleaningStarted(activity) || MemAccActivity.isListLoading(activity)) {
            return;
        }
        MemAccActivity.setCleaning(activity, true);
        MemAccActivity.startOptimize(activity);
    }
}
