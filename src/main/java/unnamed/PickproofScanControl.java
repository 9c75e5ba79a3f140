package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.DeviceAdminManager;

/**
 * The anti-theft check-up: one line per safeguard (anti-theft on, password, safe phone, bound SIM,
 * anti-uninstall), green when in place, red when not.
 */
public class PickproofScanControl {
    private final View view;

    public PickproofScanControl(Activity activity, int layout) {
        view = LayoutInflater.from(activity).inflate(layout, null);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.pickproof_scan_list);
        add(list, "\u624b\u673a\u9632\u76d7\u5df2\u5f00\u542f", AppPrefs.isPickproofEnabled(activity));
        add(list, "\u5df2\u8bbe\u7f6e\u9632\u76d7\u5bc6\u7801", AppPrefs.getPassword(activity, false) != null);
        add(list, "\u5df2\u8bbe\u7f6e\u5b89\u5168\u624b\u673a", AppPrefs.getPhoneNumber(activity).length() > 0);
        add(list, "\u5df2\u7ed1\u5b9aSIM\u5361", AppPrefs.getBoundSubscriberId(activity) != null);
        add(list, "\u5df2\u5f00\u542f\u9632\u5378\u8f7d", new DeviceAdminManager(activity).isAdminActive());
    }

    private static void add(LinearLayout list, String text, boolean ok) {
        TextView line = new TextView(list.getContext());
        line.setText((ok ? "\u2714 " : "\u2718 ") + text);
        line.setTextColor(ok ? 0xff2e7d32 : 0xffc62828);
        line.setTextSize(16);
        line.setPadding(0, 8, 0, 8);
        list.addView(line);
    }

    public View getView() {
        return view;
    }
}
