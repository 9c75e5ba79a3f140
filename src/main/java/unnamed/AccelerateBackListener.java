package unnamed;

import android.view.View;

import com.belvatro.safe.memoryaccelerate.set.MemoryAccelerateSetActivity;

/** The acceleration settings' back button: as the back key (the caller hears RESULT_OK). */
public class AccelerateBackListener implements View.OnClickListener {
    private final MemoryAccelerateSetActivity activity;

    public AccelerateBackListener(MemoryAccelerateSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
