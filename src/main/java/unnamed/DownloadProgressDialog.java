package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.positivedefense.TyuPopupActivity;

/**
 * The active defense popup's dialog: the download's progress bar, then the cloud verdict. Cancelling
 * it leaves the popup.
 */
public class DownloadProgressDialog extends LoadingDialog {
    public DownloadProgressDialog(final TyuPopupActivity activity) {
        super(activity);
        setStyle(1);
        setMax(100);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });
    }
}
