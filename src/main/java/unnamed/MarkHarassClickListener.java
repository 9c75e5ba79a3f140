package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/** Menu item "加入黑名单": the conversation's number is blocked (calls and SMS). */
public class MarkHarassClickListener implements View.OnClickListener {
    private final ComposeMessageActivity activity;

    public MarkHarassClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        PopupWindow popup = ComposeMessageActivity.getPopupWindow(activity);
        if (popup != null) {
            popup.dismiss();
        }
        CodeActions.addToBlacklist(activity, ComposeMessageActivity.getPhoneNumber(activity), "", 0, 0, 0);
        ToastUtil.showText(activity, "已加入黑名单");
    }
}
