package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpRegisterView;

/** Cancel on "no SMS came": the registration is given up. */
public class TimeoutNegativeListener implements DialogInterface.OnClickListener {
    private final BackUpRegisterView view;

    public TimeoutNegativeListener(BackUpRegisterView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BackUpRegisterView.setTypeState(view, 0);
    }
}
