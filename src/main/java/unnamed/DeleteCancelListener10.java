package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.heathcheck.FeeScanActivity;

/** The fee scan's delete confirmation declined: the dialog closes and the selection stays. */
public class DeleteCancelListener10 implements DialogInterface.OnClickListener {
    public DeleteCancelListener10(FeeScanActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
