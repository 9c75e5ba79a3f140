package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.data.NewVerData;
import com.belvatro.safe.main.rebuild.MainActivity;

/**
 * Offers a newer version: its name and description; "update" downloads and installs it, "later"
 * remembers the answer for this version.
 */
public class UpdateDialog extends AlertDialog {

    public UpdateDialog(final MainActivity activity, final NewVerData data) {
        super(activity);
        setTitle(activity.getString(R.string.upgrade_found, data.mVer == null ? "" : data.mVer));
        setMessage(data.mDes == null ? "" : data.mDes);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.upgrade_now), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.mIsUpgrading = true;
                new UpgradeManager(activity).startUpgrade(0, true);
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.later), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpdateChecker.decline(activity, data);
            }
        });
    }
}
