package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.ScanLogView;

/**
 * Cancels "clear the scan log".
 */
public class CancelClickListener5 implements DialogInterface.OnClickListener {
    public CancelClickListener5(ScanLogView activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
