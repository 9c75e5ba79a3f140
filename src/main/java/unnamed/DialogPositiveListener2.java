package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.FunctionSwitchSetActivity;

/** Confirm in the turn-off-anti-theft question (dialog 600): anti-theft goes off. */
public class DialogPositiveListener2 implements DialogInterface.OnClickListener {
    private final FunctionSwitchSetActivity activity;

    public DialogPositiveListener2(FunctionSwitchSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        FunctionSwitchSetActivity.disableProtection(activity);
        dialog.dismiss();
    }
}
