package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.memoryaccelerate.MemAccActivity;
import com.belvatro.safe.memoryaccelerate.set.MemoryAccelerateSetActivity;

/**
 * The tip offering the forced acceleration: asks for it and opens the settings, where its
 * accessibility service is turned on; back on this screen (request 8) the forced scan opens.
 */
public class TipClickListener implements View.OnClickListener {
    private final MemAccActivity activity;

    public TipClickListener(MemAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppPrefs.setForceScanRequested(activity, true);
        activity.startActivityForResult(new Intent(activity, MemoryAccelerateSetActivity.class), 8);
    }
}
