package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.ui.ShakeClearMemActivity;

/** Hides the shake screen's tip again. */
public class HideTipRunnable implements Runnable {
    private final ShakeClearMemActivity owner;

    public HideTipRunnable(ShakeClearMemActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.findViewById(R.id.result_layout).setVisibility(View.GONE);
    }
}
