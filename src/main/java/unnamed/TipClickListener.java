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
    private final MemAccActivity a;

    public TipClickListener(MemAccActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        AppPrefs.setForceScanRequested(a, true);
        a.startActivityForResult(new Intent(a, MemoryAccelerateSetActivity.class), 8);
    }
}
