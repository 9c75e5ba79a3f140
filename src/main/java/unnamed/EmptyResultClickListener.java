package unnamed;

import android.view.View;

import com.belvatro.safe.optimize.SystemOptimize;

/** The finish button of a scan with nothing to clean. */
public class EmptyResultClickListener implements View.OnClickListener {
    private final SystemOptimize optimize;

    public EmptyResultClickListener(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void onClick(View v) {
        SystemOptimize.accessExitOptimize(optimize);
    }
}
