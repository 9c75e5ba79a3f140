package unnamed;

import android.view.View;

import com.belvatro.safe.subproductor.OptimizerActivity;

/** The title bar's back button of OptimizerActivity: closes the screen. */
public class OptimizerTitleListener implements View.OnClickListener {
    private final OptimizerActivity a;

    public OptimizerTitleListener(OptimizerActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        a.finish();
    }
}
