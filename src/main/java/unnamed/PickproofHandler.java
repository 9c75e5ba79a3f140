package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.PickproofSetting;
import com.belvatro.safe.pickproof.PickproofView5;

/**
 * The result of a safe-phone check (PhoneVerifier): a valid number becomes the safe phone (on the
 * settings screen, or on the safe-phone screen, which binds the SIM in the phone with it); an
 * invalid one is refused.
 */
public class PickproofHandler extends Handler {
    private PickproofSetting setting;
    private PickproofView5 screen;

    public PickproofHandler(PickproofSetting setting) {
        super(Looper.getMainLooper());
        this.setting = setting;
    }

    public PickproofHandler(PickproofView5 screen) {
        super(Looper.getMainLooper());
        this.screen = screen;
    }

    @Override
    public void handleMessage(Message msg) {
        String number = (String) msg.obj;
        boolean valid = msg.what == PhoneVerifier.VALID;
        if (setting != null) {
            if (setting.progressDialog != null) setting.progressDialog.dismiss();
            if (valid) {
                PickproofSetting.savePhoneNumber(setting, number);
                setting.removeDialog(300);
            }
            ToastUtil.showToast(setting.getApplicationContext(), valid ? R.string.pickproof_phone_saved : R.string.secrect_enter_mobile_id);
        } else {
            if (screen.progressDialog != null) screen.progressDialog.dismiss();
            if (valid) {
                AppPrefs.setPhoneNumber(screen, number);
                String imsi = PickproofView5.getImsi(screen);
                if (imsi != null) AppPrefs.setSubscriberId(screen, imsi);
                if (screen.dialog != null) screen.dialog.dismiss();
            }
            ToastUtil.showToast(screen.getApplicationContext(), valid ? R.string.pickproof_phone_saved : R.string.secrect_enter_mobile_id);
        }
    }
}
