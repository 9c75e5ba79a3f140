package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.FunctionSwitchSetActivity;

/** Cancel in the encryption choice of the function switches: closes it, nothing changed. */
public class DialogCancelListener2 implements DialogInterface.OnClickListener {
    public DialogCancelListener2(FunctionSwitchSetActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
