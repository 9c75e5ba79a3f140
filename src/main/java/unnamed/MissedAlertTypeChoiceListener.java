package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MissedAlertView;

/** A chosen alert type is stored, shown as the summary and reported to the service. */
public class MissedAlertTypeChoiceListener implements DialogInterface.OnClickListener {
    private final MissedAlertView owner;

    public MissedAlertTypeChoiceListener(MissedAlertView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences.setMissedAlertType(owner, which);
        owner.typePref.setSummary(owner.getResources().getStringArray(R.array.missed_alert_types)[which]);
        owner.sendSettingsChanged();
        dialog.dismiss();
    }
}
