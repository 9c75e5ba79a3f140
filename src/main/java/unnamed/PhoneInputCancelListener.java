package unnamed;

import android.view.View;
import android.widget.EditText;

import com.belvatro.safe.pickproof.PickproofSetting;

/** Cancel in the settings' safe-phone dialog. */
public class PhoneInputCancelListener implements View.OnClickListener {
    private final PickproofSetting setting;

    public PhoneInputCancelListener(PickproofSetting setting, EditText phone) {
        this.setting = setting;
    }

    public void onClick(View v) {
        setting.removeDialog(300);
    }
}
