package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.subproductor.OptimizerActivity;

/** Follows the download of OptimizerActivity's companion: finished, failed, or a refresh of the list. */
public class OptimizerDownloadReceiver extends BroadcastReceiver {
    private final OptimizerActivity activity;

    public OptimizerDownloadReceiver(OptimizerActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = CompanionDownload.onBroadcast(context, intent, OptimizerActivity.getApkName(activity), OptimizerActivity.packageName, OptimizerActivity.getActionButton(activity));
        if (state > 0) {
            OptimizerActivity.setState(activity, state);
        }
    }
}
