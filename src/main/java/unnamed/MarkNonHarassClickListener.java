package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/** Menu item "加入白名单": the conversation's number is never blocked. */
public class MarkNonHarassClickListener implements View.OnClickListener {
    private final ComposeMessageActivity activity;

    public MarkNonHarassClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        PopupWindow popup = ComposeMessageActivity.getPopupWindow(activity);
        if (popup != null) {
            popup.dismiss();
        }
        CodeActions.addToWhitelist(activity, ComposeMessageActivity.getPhoneNumber(activity), "", 0, 0);
        ToastUtil.showText(activity, "已加入白名单");
    }
}
