package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.memoryaccelerate.MemAccActivity;
import com.belvatro.safe.memoryaccelerate.MemoryAccelerateGuideActivity;

/** The forced acceleration guide's first choice: the plain acceleration. */
public class GuideFirstClickListener implements View.OnClickListener {
    private final MemoryAccelerateGuideActivity a;

    public GuideFirstClickListener(MemoryAccelerateGuideActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        AppPrefs.setGuideShown(a, true);
        ToastUtil.startActivitySafely(a, new Intent(a, MemAccActivity.class));
        a.finish();
    }
}
