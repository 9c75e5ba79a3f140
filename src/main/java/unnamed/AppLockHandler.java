package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.advancedtools.AppLockSetting;

/** The friend-phone check's answer (NumberVerifier): 1 stores the friend phone, 0 refuses it. */
public class AppLockHandler extends Handler {
    private final AppLockSetting setting;

    public AppLockHandler(AppLockSetting setting) {
        super(Looper.getMainLooper());
        this.setting = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        if (setting.progressDialog != null) setting.progressDialog.dismiss();
        boolean ok = msg.what == 1;
        if (!ok) ToastUtil.showToast(setting, "\u53f7\u7801\u65e0\u6548\uff1a" + msg.obj);
        AppPrefs.setFriendPhone(setting, ok);
        setting.phoneCheckBox.setChecked(ok);
        AppLockRows.refresh(setting);
        AppLockSetting.invokeSendServiceMessage(setting);
    }
}
