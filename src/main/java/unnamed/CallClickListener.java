package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.belvatro.safe.advancedtools.CommonCodeListActivity;
import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/** Menu item "呼叫": dials the conversation's number. */
public class CallClickListener implements View.OnClickListener {
    private final ComposeMessageActivity activity;

    public CallClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    /** The call button of a common number's row: dials the number kept in the button's tag. */
    private CommonCodeListActivity codes;

    public CallClickListener(CommonCodeListActivity activity) {
        this.activity = null;
        this.codes = activity;
    }

    public void onClick(View v) {
        if (codes != null) {
            CommonCodeListActivity.invokeDialNumber(codes, (String) v.getTag());
            return;
        }
        PopupWindow popup = ComposeMessageActivity.getPopupWindow(activity);
        if (popup != null) {
            popup.dismiss();
        }
        activity.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + ComposeMessageActivity.getPhoneNumber(activity))));
    }
}
