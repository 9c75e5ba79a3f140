package unnamed;

import android.app.Dialog;

/**
 * The dialog a screen has on show, so that it can be closed from elsewhere.
 */
public class DialogHelper {

    private final Dialog dialog;

    public DialogHelper(Dialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
