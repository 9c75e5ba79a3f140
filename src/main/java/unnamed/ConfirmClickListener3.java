package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.belvatro.safe.view.ScanLogView;

/**
 * Confirms "clear the scan log": every row goes, the list empties and the delete action hides.
 */
public class ConfirmClickListener3 implements DialogInterface.OnClickListener {
    private final ScanLogView activity;

    public ConfirmClickListener3(ScanLogView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logManager.deleteAll();
        ScanLogView.getAdapter(activity).changeCursor(activity.logManager.query(null));
        ScanLogView.getTitleView(activity).setIconContainerVisibility(View.GONE);
        dialog.dismiss();
    }
}
