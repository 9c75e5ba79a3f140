package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpRegisterView;

/** OK on "no SMS came": the code is typed in by hand (dialog 200). */
public class TimeoutPositiveListener implements DialogInterface.OnClickListener {
    private final BackUpRegisterView view;

    public TimeoutPositiveListener(BackUpRegisterView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.showDialog(200);
    }
}
