package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;

import com.belvatro.safe.sms.ui.SmsSetActivity;

/**
 * The app picked to take SMS over is asked to become the default SMS app (on Android 10 and
 * later the system lets only the user choose it, in the default apps settings).
 */
public class ReceiverChoiceListener implements DialogInterface.OnClickListener {
    private final SmsSetActivity activity;

    public ReceiverChoiceListener(SmsSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ReceiverInfo receiver = (ReceiverInfo) activity.receivers.get(which);
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
        } else {
            intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, receiver.packageName);
        }
        activity.startActivity(intent);
    }
}
