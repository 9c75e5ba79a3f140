package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.memoryaccelerate.MemAccActivity;
import com.belvatro.safe.memoryaccelerate.set.MemoryAccelerateSetActivity;

/** The title bar's settings icon: the memory acceleration settings (their result comes back as request 8). */
public class SettingClickListener implements View.OnClickListener {
    private final MemAccActivity activity;

    public SettingClickListener(MemAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, MemoryAccelerateSetActivity.class), 8);
    }
}
