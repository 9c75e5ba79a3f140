package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** Stops the running move (the file picker's interrupt question). */
public class ConfirmClickListener4 implements DialogInterface.OnClickListener {
    public ConfirmClickListener4(ListFileViewActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        MoveFilesRunnable.cancel();
    }
}
