package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.sms.ui.DelUnHarassFilterActivity;

/** "取消" on the delete-confirm screen: keeps the messages and closes. */
public class DeleteCancelClickListener implements DialogInterface.OnClickListener {
    private final DelUnHarassFilterActivity activity;

    public DeleteCancelClickListener(DelUnHarassFilterActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
