package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.MainPageActivity;

/**
 * The data-usage reminder's "cancel": it comes back after LaunchAction.flowDialogInterval.
 */
public class FlowDialogCancelListener implements DialogInterface.OnClickListener {

    private final MainPageActivity activity;

    public FlowDialogCancelListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefUtils.setFlowDialogTime(activity, System.currentTimeMillis());
        dialog.dismiss();
    }
}
