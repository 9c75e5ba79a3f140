package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.EnhancedCommunicationsSetActivity;

/**
 * "Auto query" in the area dialog: fills in the operator's usual data-query SMS (code and service
 * number) for the chosen operator, then shows the dialog again.
 */
public class NeutralListener implements DialogInterface.OnClickListener {
    private final EnhancedCommunicationsSetActivity activity;

    public NeutralListener(EnhancedCommunicationsSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        String operator = EnhancedCommunicationsSetActivity.getOperatorName(activity);
        String code = null;
        String number = null;
        if (operator.contains("移动")) {
            code = "CXLL";
            number = "10086";
        } else if (operator.contains("联通")) {
            code = "CXLL";
            number = "10010";
        } else if (operator.contains("电信")) {
            code = "108";
            number = "10001";
        }
        if (code != null) {
            AppPrefs.setSecondaryValue(activity, code);
            AppPrefs.setPrimaryValue(activity, number);
        }
        dialog.dismiss();
        activity.removeDialog(1);
        activity.showDialog(1);
    }
}
