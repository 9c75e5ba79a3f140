package unnamed;

import android.view.View;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.PickproofSetting;

/** OK in the settings' safe-phone dialog: the number is checked (the result comes to the settings' handler). */
public class PhoneNumberOkListener implements View.OnClickListener {
    private final PickproofSetting setting;
    private final EditText phone;

    public PhoneNumberOkListener(PickproofSetting setting, EditText phone) {
        this.setting = setting;
        this.phone = phone;
    }

    public void onClick(View v) {
        String number = phone.getText().toString().trim();
        if (number.length() == 0) {
            ToastUtil.showToast(setting.getApplicationContext(), R.string.secrect_enter_mobile_id);
        } else {
            PickproofSetting.verifyPhoneNumber(setting, number);
        }
    }
}
