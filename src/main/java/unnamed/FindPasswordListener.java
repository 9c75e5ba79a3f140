package unnamed;

import android.telephony.SmsManager;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.ui.LockView;

/** The SIM lock's "find password": the password goes by SMS to the bound safe phone. */
public class FindPasswordListener implements View.OnClickListener {
    private final LockView owner;

    public FindPasswordListener(LockView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String number = SettingsPrefs.getBoundPhoneNumber(owner);
        if (number.length() == 0) {
            ToastUtil.showToast(owner, R.string.lock_no_safe_phone);
            return;
        }
        SmsManager.getDefault().sendTextMessage(number, null,
                owner.getString(R.string.lock_password_sms, AppPrefs.getPassword(owner, false)), null, null);
        ToastUtil.showToast(owner, R.string.lock_password_sent);
    }
}
