package unnamed;

import android.view.View;

import com.belvatro.safe.pickproof.PickproofSetting;

/** Cancel of the friend-number dialog. */
public class FriendNumberCancelListener implements View.OnClickListener {
    private final PickproofSetting setting;

    public FriendNumberCancelListener(PickproofSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        setting.dialog.dismiss();
    }
}
