package unnamed;

import com.belvatro.safe.flowwatch.FlowSettingActivity;
import android.content.DialogInterface;
import android.content.Intent;

import com.belvatro.safe.main.MainPageActivity;

/**
 * The data-usage reminder's "go set": opens the data-usage settings; the reminder does not come
 * back.
 */
public class FlowDialogOkListener implements DialogInterface.OnClickListener {

    private final MainPageActivity activity;

    public FlowDialogOkListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefUtils.setFlowDialogTime(activity, -1);
        dialog.dismiss();
        Intent intent = new Intent(activity, FlowSettingActivity.class);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
