package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.optimize.SystemOptimize;

/** The scan service's "group saved" broadcasts: each starts the loader of that group. */
public class DataLoadReceiver extends BroadcastReceiver {
    private final SystemOptimize optimize;

    public DataLoadReceiver(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action_ag_safe_optimize_data_load_app_garbage_done".equals(action)) {
            SystemOptimize.accessStartAppGarbageScan(optimize);
        } else if ("action_ag_safe_optimize_data_load_vestige_done".equals(action)) {
            SystemOptimize.accessStartVestigeScan(optimize);
        } else if ("action_ag_safe_optimize_data_load_garbage_done".equals(action)) {
            SystemOptimize.accessStartGarbageScan(optimize);
        } else if ("action_ag_safe_optimize_data_load_apks_done".equals(action)) {
            SystemOptimize.accessStartApkScan(optimize);
        } else if ("action_ag_safe_optimize_data_load_deep_done".equals(action)) {
            SystemOptimize.accessStartDeepScan(optimize);
        }
    }
}
