package unnamed;

import android.view.View;

import com.belvatro.safe.optimize.SystemOptimizeSet;

/** The clean settings' back button. */
public class OptimizeBackListener implements View.OnClickListener {
    private final SystemOptimizeSet set;

    public OptimizeBackListener(SystemOptimizeSet set) {
        this.set = set;
    }

    @Override
    public void onClick(View v) {
        set.finish();
    }
}
