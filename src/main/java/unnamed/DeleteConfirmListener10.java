package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.heathcheck.FeeScanActivity;

/** The fee scan's delete confirmation for more than 10 messages: deletes them. */
public class DeleteConfirmListener10 implements DialogInterface.OnClickListener {
    private final FeeScanActivity activity;

    public DeleteConfirmListener10(FeeScanActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        RightEditButtonListener.deleteSelected(activity);
    }
}
