package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;
import com.belvatro.safe.sms.ui.ComposeMessageBatchDeleteActivity;

/**
 * Menu item "删除短信": opens the batch delete screen of this conversation (request 1, which
 * reports "no_message" when nothing is left).
 */
public class DeleteAllClickListener implements View.OnClickListener {
    private final ComposeMessageActivity activity;

    public DeleteAllClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        PopupWindow popup = ComposeMessageActivity.getPopupWindow(activity);
        if (popup != null) {
            popup.dismiss();
        }
        Intent intent = new Intent(activity, ComposeMessageBatchDeleteActivity.class);
        intent.putExtra("thread_id", ComposeMessageActivity.getThreadId(activity));
        intent.putExtra("phone_number", ComposeMessageActivity.getPhoneNumber(activity));
        intent.putExtra("mul_contact", ComposeMessageActivity.isMultiRecipient(activity));
        activity.startActivityForResult(intent, 1);
    }
}
