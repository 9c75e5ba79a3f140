package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.FunctionSwitchSetActivity;

/** Cancel in the turn-off-anti-theft question of the function switches: closes it, nothing changed. */
public class DialogNegativeListener2 implements DialogInterface.OnClickListener {
    public DialogNegativeListener2(FunctionSwitchSetActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
