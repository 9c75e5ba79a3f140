package unnamed;

import android.content.Context;

/**
 * A name of the app's alert (see AlertDialog). Screens hold the builders' dialog under several
 * names (AlertDialog, AlertDialogWrapper, CommonDialog, AppDialog, CustomDialog, AppAlertDialog);
 * each is a subclass of the one before, and the builders make the last.
 */
public class AppAlertDialog extends SecretBoxDialog {
    public AppAlertDialog(Context context) {
        super(context);
    }

    public AppAlertDialog(Context context, int theme) {
        super(context, theme);
    }
}
