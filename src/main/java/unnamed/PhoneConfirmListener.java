package unnamed;

import com.belvatro.safe.advancedtools.AppLockSetting;
import com.belvatro.safe.backup.BackUpAccountView;

import java.util.Map;

/**
 * OK of the app lock's friend-phone dialog (AppLockSetting): the number is verified (the result
 * comes to the screen's handler); without a number the box goes off. Other owners: see
 * OwnerListener.
 */
public class PhoneConfirmListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();

    public PhoneConfirmListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }

    @Override
    protected void fallback(Object source, int which) {
        if (owner instanceof BackUpAccountView) {
            AccountHandler.logout((BackUpAccountView) owner);
            return;
        }
        if (!(owner instanceof AppLockSetting)) return;
        AppLockSetting s = (AppLockSetting) owner;
        String phone = args.length > 1 ? (String) args[1] : null;
        if (s.dialog != null) s.dialog.dismiss();
        if (phone == null || phone.length() == 0) {
            ToastUtil.showToast(s, "\u8bf7\u5148\u5728\u9632\u76d7\u536b\u58eb\u4e2d\u8bbe\u7f6e\u5b89\u5168\u624b\u673a\u53f7\u7801");
            s.phoneCheckBox.setChecked(false);
        } else {
            AppLockSetting.invokeVerifyPhoneNumber(s, phone);
        }
    }
}
