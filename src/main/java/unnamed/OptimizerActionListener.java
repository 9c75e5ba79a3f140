package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.subproductor.OptimizerActivity;

/** The download/install button of OptimizerActivity. */
public class OptimizerActionListener implements View.OnClickListener {
    private final OptimizerActivity activity;

    public OptimizerActionListener(OptimizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int state = CompanionDownload.onClick(activity, OptimizerActivity.getState(activity), OptimizerActivity.getApkName(activity), OptimizerActivity.packageName, activity.getString(R.string.product_optimization_title), OptimizerActivity.getActionButton(activity));
        OptimizerActivity.setState(activity, state);
    }
}
