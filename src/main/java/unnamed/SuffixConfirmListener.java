package unnamed;

import android.view.View;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.IpCallSettingActivity;

/** OK in the IP-dial dialog 1: saves the typed value and shows it on its row. */
public class SuffixConfirmListener implements View.OnClickListener {
    private final IpCallSettingActivity activity;
    private final EditText text;

    public SuffixConfirmListener(IpCallSettingActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    public void onClick(View v) {
        String value = text.getText().toString().trim();
        AppPrefs.setIpSuffix(activity, value);
        activity.bindItemText(activity.ipSuffixItem, R.string.ip_exclude_numbers,
                value.length() > 0 ? value : activity.getString(R.string.ip_not_set));
        activity.dismissDialog(1);
    }
}
