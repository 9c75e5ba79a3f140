package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.pickproof.PickproofView5;

/** A safe-phone dialog closed: the screen forgets it. */
public class PhoneDialogDismissListener implements DialogInterface.OnDismissListener {
    private final PickproofView5 screen;

    public PhoneDialogDismissListener(PickproofView5 screen) {
        this.screen = screen;
    }

    public void onDismiss(DialogInterface dialog) {
        if (screen.dialog == dialog) screen.dialog = null;
    }
}
