package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.view.MoreSetActivity;

/** Confirm in the clear-data question: deletes the app's databases and settings. */
public class ClearDataListener implements DialogInterface.OnClickListener {
    private final MoreSetActivity activity;

    public ClearDataListener(MoreSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Context context = activity.getApplicationContext();
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
        PrefStore.preferences(context).edit().clear().commit();
        dialog.dismiss();
        ToastUtil.showToast(context, R.string.clear_data_done);
    }
}
