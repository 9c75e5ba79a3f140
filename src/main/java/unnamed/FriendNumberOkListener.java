package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.belvatro.safe.pickproof.PickproofSetting;

/** OK of the friend-number dialog: the SMS notice follows the box and the safe contact is in use. */
public class FriendNumberOkListener implements View.OnClickListener {
    private final PickproofSetting setting;
    private final CheckBox notify;

    public FriendNumberOkListener(PickproofSetting setting, CheckBox notify, String number) {
        this.setting = setting;
        this.notify = notify;
    }

    public void onClick(View v) {
        AppPrefs.setSmsNotifyEnabled(setting, notify.isChecked());
        AppPrefs.setBackupEmailEnabled(setting, true);
        setting.dialog.dismiss();
    }
}
