package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.notificationmanage.NotiListActivity;

/** Home pressed while a block / allow run is under way: the run counts as interrupted (state 4). */
public class CloseDialogsReceiver extends BroadcastReceiver {
    private final NotiListActivity activity;

    public CloseDialogsReceiver(NotiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DisposeState.pending && "homekey".equals(intent.getStringExtra("reason"))) {
            DisposeState.pending = false;
            NotiManageHelper.setOperationState(activity, 4);
        }
    }
}
