package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * "Leave?" - "cancel" (or the dialog cancelled): the dialog closes and the screen stays.
 */
public class ExitCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    public ExitCancelListener(Context screen) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
