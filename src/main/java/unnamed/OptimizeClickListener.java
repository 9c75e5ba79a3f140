package unnamed;

import android.view.View;

import com.belvatro.safe.memoryaccelerate.MemAccActivity;

/** The one-tap accelerate button: once the scan is done, the checked apps are ended. */
public class OptimizeClickListener implements View.OnClickListener {
    private final MemAccActivity a;

    public OptimizeClickListener(MemAccActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        if (MemAccActivity.isCleaningStarted(a) || MemAccActivity.isListLoading(a)) {
            return;
        }
        MemAccActivity.setCleaning(a, true);
        MemAccActivity.startOptimize(a);
    }
}
