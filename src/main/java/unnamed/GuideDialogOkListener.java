package unnamed;

import com.belvatro.safe.service.SafeManagerService;
import android.content.DialogInterface;
import android.content.Intent;

import com.belvatro.safe.R;
import com.belvatro.safe.main.MainPageActivity;

/**
 * "Protection is off" - "turn on": switches the protection service on and starts it.
 */
public class GuideDialogOkListener implements DialogInterface.OnClickListener {

    private final MainPageActivity activity;

    public GuideDialogOkListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Prefs.setServiceEnabled(activity, true);
        dialog.dismiss();
        try {
            activity.startService(new Intent(activity, SafeManagerService.class));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        ActivityLauncher.showToast(activity.getApplicationContext(), R.string.service_enabled_toast);
    }
}
