package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.belvatro.safe.pickproof.EmptyFrame;
import com.belvatro.safe.pickproof.PickproofSetting;
import com.belvatro.safe.pickproof.SelectContactReceiver;

/**
 * The contact icon of the safe-phone dialog: the contact picker opens; the number picked comes back
 * by broadcast to the settings' SelectContactReceiver.
 */
public class PhoneInfoClickListener implements View.OnClickListener {
    private final PickproofSetting setting;

    public PhoneInfoClickListener(PickproofSetting setting) {
        this.setting = setting;
    }

    public void onClick(View v) {
        if (PickproofSetting.getContactReceiver(setting) == null) {
            SelectContactReceiver receiver = PickproofSetting.setContactReceiver(setting, new SelectContactReceiver(setting));
            setting.registerReceiver(receiver, new IntentFilter("com.belvatro.safe.selectonecontact"));
        }
        setting.dismissDialog(300);
        setting.startActivity(new Intent(setting, EmptyFrame.class).putExtra("type", 3));
    }
}
