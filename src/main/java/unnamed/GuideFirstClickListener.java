package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.memoryaccelerate.MemAccActivity;
import com.belvatro.safe.memoryaccelerate.MemoryAccelerateGuideActivity;

/** The forced acceleration guide's first choice: the plain acceleration. */
public class GuideFirstClickListener implements View.OnClickListener {
    private final MemoryAccelerateGuideActivity activity;

    public GuideFirstClickListener(MemoryAccelerateGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppPrefs.setGuideShown(activity, true);
        ToastUtil.startActivitySafely(activity, new Intent(activity, MemAccActivity.class));
        activity.finish();
    }
}
