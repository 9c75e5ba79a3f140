package unnamed;

import android.content.Context;

/**
 * A name of the app's alert (see AlertDialog). Screens hold the builders' dialog under several
 * names (AlertDialog, AlertDialogWrapper, CommonDialog, AppDialog, CustomDialog, AppAlertDialog);
 * each is a subclass of the one before, and the builders make the last.
 */
public class AppDialog extends CommonDialog {
    public AppDialog(Context context) {
        super(context);
    }

    public AppDialog(Context context, int theme) {
        super(context, theme);
    }
}
