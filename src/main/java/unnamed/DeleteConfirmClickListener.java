package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.sms.ui.DelUnHarassFilterActivity;

/** "确定" on the delete-confirm screen: deletes the messages. */
public class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    private final DelUnHarassFilterActivity activity;

    public DeleteConfirmClickListener(DelUnHarassFilterActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startDelete();
    }
}
