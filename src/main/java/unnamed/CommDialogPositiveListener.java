package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.EnhancedCommunicationsSetActivity;

/** OK in the area dialog: keeps the two typed values. */
public class CommDialogPositiveListener implements DialogInterface.OnClickListener {
    private final EnhancedCommunicationsSetActivity activity;

    public CommDialogPositiveListener(EnhancedCommunicationsSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppPrefs.setPrimaryValue(activity, EnhancedCommunicationsSetActivity.getPrimaryEdit(activity).getText());
        AppPrefs.setSecondaryValue(activity, EnhancedCommunicationsSetActivity.getSecondaryEdit(activity).getText());
        dialog.dismiss();
    }
}
