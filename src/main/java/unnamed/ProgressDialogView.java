package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.secret.GridItemActivity;

/** The media picker's progress (GridItemActivity): loading, then moving items into the box; back while moving asks whether to stop. */
public class ProgressDialogView extends LoadingDialog {
    public ProgressDialogView(Context context, final GridItemActivity activity) {
        super(context);
        setCancelable(true);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                if (ProcessRunnable.isRunning()) activity.showDialog(1);
            }
        });
    }

    /** android.app.ProgressDialog.STYLE_HORIZONTAL (1): a counted bar. */
    public void setProgressStyle(int style) {
        setStyle(style);
        setDisplayMode(style);
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }
}
