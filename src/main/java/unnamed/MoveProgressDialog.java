package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** The file picker's progress while files move into the box; back asks whether to stop. */
public class MoveProgressDialog extends LoadingDialog {
    public MoveProgressDialog(Context context, final ListFileViewActivity activity) {
        super(context);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                if (MoveFilesRunnable.isRunning()) activity.showDialog(1);
            }
        });
    }

    /** 1: a counted bar (pictures). */
    public void setKind(int kind) {
        setStyle(kind == 1 ? 1 : 0);
        setDisplayMode(kind == 1 ? 1 : 0);
    }
}
