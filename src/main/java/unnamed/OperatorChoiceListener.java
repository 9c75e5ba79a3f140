package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.IpCallSettingActivity;

/** A pick in the operator's IP prefix list: it becomes the IP prefix. */
public class OperatorChoiceListener implements DialogInterface.OnClickListener {
    private final IpCallSettingActivity activity;
    private final String[] items;

    public OperatorChoiceListener(IpCallSettingActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppPrefs.setIpOperatorIndex(activity, which);
        AppPrefs.setIpPrefix(activity, items[which]);
        activity.bindItemText(activity.ipOperatorItem, R.string.ip_prefix, items[which]);
        dialog.dismiss();
    }
}
