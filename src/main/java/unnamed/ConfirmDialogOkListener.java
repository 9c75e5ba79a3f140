package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.pickproof.PickproofView;
import com.belvatro.safe.sms.ui.SmsSetActivity;

/** Confirms turning the SMS app off: next, the user picks the app that takes SMS over. */
public class ConfirmDialogOkListener implements DialogInterface.OnClickListener {
    private final SmsSetActivity activity;

    public ConfirmDialogOkListener(SmsSetActivity activity) {
        this.activity = activity;
    }

    /** On the anti-theft screen's SIM-change notice: the SIM in the phone becomes the bound one. */
    private PickproofView pickproof;

    public ConfirmDialogOkListener(PickproofView view) {
        this.activity = null;
        this.pickproof = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (pickproof != null) {
            AppPrefs.setSubscriberId(pickproof, PickproofView.getSubscriberId(pickproof));
            ToastUtil.showToast(pickproof.getApplicationContext(), com.belvatro.safe.R.string.pickproof_sim_bound);
            return;
        }
        activity.showReceiverChooser();
    }
}
