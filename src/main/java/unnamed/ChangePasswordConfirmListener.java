package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpChangePassView;

/** OK on "the old password will no longer work": the change goes to the server. */
public class ChangePasswordConfirmListener implements DialogInterface.OnClickListener {
    private final BackUpChangePassView view;

    public ChangePasswordConfirmListener(BackUpChangePassView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BackUpChangePassView.startChangeFromView(view);
    }
}
