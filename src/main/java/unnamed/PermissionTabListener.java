package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.view.DialogView;

import java.util.ArrayList;

/** The permission tab of the ad pop-up: lists the permissions, one a line. */
public class PermissionTabListener implements View.OnClickListener {
    private final DialogView dialog;
    private final Button self;
    private final Button other;
    private final ArrayList permissions;

    public PermissionTabListener(DialogView dialog, Button self, Button other, ArrayList permissions) {
        this.dialog = dialog;
        this.self = self;
        this.other = other;
        this.permissions = permissions;
    }

    public void onClick(View v) {
        self.setBackgroundResource(R.drawable.ad_tab_selected_bg);
        other.setBackgroundResource(0);
        ((TextView) dialog.findViewById(R.id.dialog_view_message)).setText(
                permissions == null ? "" : TextUtils.join("\n", permissions));
    }
}
