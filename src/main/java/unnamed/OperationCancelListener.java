package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.advancedtools.CommonCodeListActivity;

/** Cancel in the number's menu. */
public class OperationCancelListener implements DialogInterface.OnClickListener {
    public OperationCancelListener(CommonCodeListActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
