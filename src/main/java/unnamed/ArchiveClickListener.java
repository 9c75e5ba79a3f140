package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/** Menu item "移入拦截记录": moves the whole conversation into the blocked records, with progress. */
public class ArchiveClickListener implements View.OnClickListener {
    private final ComposeMessageActivity activity;

    public ArchiveClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        PopupWindow popup = ComposeMessageActivity.getPopupWindow(activity);
        if (popup != null) {
            popup.dismiss();
        }
        activity.showProgressDialog();
    }
}
