package unnamed;

import android.view.View;

import com.belvatro.safe.optimize.SystemOptimize;

/** The result panel's finish button. */
public class ResultOkClickListener implements View.OnClickListener {
    private final SystemOptimize optimize;

    public ResultOkClickListener(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void onClick(View v) {
        SystemOptimize.accessExitOptimize(optimize);
    }
}
