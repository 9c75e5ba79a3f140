package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/** Menu item "呼叫": dials the conversation's number. */
public class CallClickListener implements View.OnClickListener {
    private final ComposeMessageActivity activity;

    public CallClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        PopupWindow popup = ComposeMessageActivity.getPopupWindow(activity);
        if (popup != null) {
            popup.dismiss();
        }
        activity.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + ComposeMessageActivity.getPhoneNumber(activity))));
    }
}
