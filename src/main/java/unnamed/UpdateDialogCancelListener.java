package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.MainPageActivity;

/**
 * Closing the download dialog leaves the download running in the background.
 */
public class UpdateDialogCancelListener implements DialogInterface.OnCancelListener {

    private final MainPageActivity activity;

    public UpdateDialogCancelListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.progressDialog = null;
    }
}
