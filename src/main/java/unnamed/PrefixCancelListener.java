package unnamed;

import android.view.View;
import android.widget.EditText;

import com.belvatro.safe.advancedtools.IpCallSettingActivity;

/** Cancel in the IP-dial dialog 3. */
public class PrefixCancelListener implements View.OnClickListener {
    private final IpCallSettingActivity activity;
    private final EditText text;

    public PrefixCancelListener(IpCallSettingActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    public void onClick(View v) {
        activity.dismissDialog(3);
    }
}
