package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.subproductor.OptimizerActivity;

/** The download/install button of OptimizerActivity. */
public class OptimizerActionListener implements View.OnClickListener {
    private final OptimizerActivity a;

    public OptimizerActionListener(OptimizerActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        int state = CompanionDownload.onClick(a, OptimizerActivity.getState(a), OptimizerActivity.getApkName(a), OptimizerActivity.packageName, a.getString(R.string.product_optimization_title), OptimizerActivity.getActionButton(a));
        OptimizerActivity.setState(a, state);
    }
}
