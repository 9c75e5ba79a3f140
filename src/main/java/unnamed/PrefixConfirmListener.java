package unnamed;

import android.view.View;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.IpCallSettingActivity;

/** OK in the IP-dial dialog 3: saves the typed value and shows it on its row. */
public class PrefixConfirmListener implements View.OnClickListener {
    private final IpCallSettingActivity activity;
    private final EditText text;

    public PrefixConfirmListener(IpCallSettingActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    public void onClick(View v) {
        String value = text.getText().toString().trim();
        AppPrefs.setIpPrefix(activity, value);
        activity.bindItemText(activity.ipOperatorItem, R.string.ip_prefix,
                value.length() > 0 ? value : activity.getString(R.string.ip_not_set));
        activity.dismissDialog(3);
    }
}
