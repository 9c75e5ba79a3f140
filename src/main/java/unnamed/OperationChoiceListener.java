package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.advancedtools.CommonCodeListActivity;

/** A pick in the number's menu (dialog 1000): 0 dial, 1 whitelist, 2 blacklist. */
public class OperationChoiceListener implements DialogInterface.OnClickListener {
    private final CommonCodeListActivity activity;

    public OperationChoiceListener(CommonCodeListActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.performAction(which);
        dialog.dismiss();
    }
}
