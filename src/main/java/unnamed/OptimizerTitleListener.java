package unnamed;

import android.view.View;

import com.belvatro.safe.subproductor.OptimizerActivity;

/** The title bar's back button of OptimizerActivity: closes the screen. */
public class OptimizerTitleListener implements View.OnClickListener {
    private final OptimizerActivity activity;

    public OptimizerTitleListener(OptimizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
