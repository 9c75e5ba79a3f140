package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.MoreSetActivity;

/** The reset choice (reset_items): 0 back up the data, 1 restore it, 2 clear it. */
public class ResetConfirmListener implements DialogInterface.OnClickListener {
    private final MoreSetActivity activity;

    public ResetConfirmListener(MoreSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
        case 0:
            MoreSetActivity.showConfirmDialogStatic(activity);
            break;
        case 1:
            MoreSetActivity.startUnzipStatic(activity);
            break;
        case 2:
            MoreSetActivity.showClearDataDialogStatic(activity);
            break;
        }
    }
}
