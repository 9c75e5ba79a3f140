package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.desktop.QuickStartActivity;
import com.belvatro.safe.memoryaccelerate.MemoryAccelerateGuideActivity;
import com.belvatro.safe.memoryaccelerate.force_new.MFScanActivity;

/**
 * The rocket's result tapped: where the forced acceleration is on, its scan opens; else the
 * memory acceleration (by its guide), which offers it.
 */
public class QuickStartClickListener implements View.OnClickListener {
    private final QuickStartActivity activity;

    public QuickStartClickListener(QuickStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, QuickStartActivity.isAccelerating(activity) ? MFScanActivity.class
                : MemoryAccelerateGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ToastUtil.startActivity(activity, intent);
        activity.finish();
    }
}
