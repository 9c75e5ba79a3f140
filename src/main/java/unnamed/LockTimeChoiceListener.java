package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.AppLockSetting;

/** The lock-time choice of the app lock (how long an unlocked app stays open once left). */
public class LockTimeChoiceListener implements DialogInterface.OnClickListener {
    private final AppLockSetting setting;

    public LockTimeChoiceListener(AppLockSetting setting) {
        this.setting = setting;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppPrefs.setLockTimeIndex(setting, which);
        setting.lockTimeSummary.setText(setting.getResources().getTextArray(R.array.app_lock_times)[which]);
        setting.lockTimeSummary.setVisibility(android.view.View.VISIBLE);
        dialog.dismiss();
        AppLockSetting.invokeSendServiceMessage(setting);
    }
}
