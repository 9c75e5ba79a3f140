package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.vipcenter.EnterVip;

/**
 * The gate's password dialog: OK lets the right password in and refuses a wrong one (the dialog
 * comes back empty), "forgot" asks the secret question and then for a new password, cancel leaves.
 */
public class PasswordCheckClickListener implements DialogInterface.OnClickListener {
    private final EnterVip vip;
    private final EditText input;
    private final int dialogId;

    public PasswordCheckClickListener(EnterVip vip, EditText input, int dialogId) {
        this.vip = vip;
        this.input = input;
        this.dialogId = dialogId;
    }

    public void onClick(DialogInterface dialog, int which) {
        String typed = input.getText().toString();
        input.setText("");
        ToastUtil.hideSoftInput(input);
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (typed.length() > 0 && typed.equals(AppPrefs.getPassword(vip, false))) {
                    vip.openVipMain();
                } else {
                    ToastUtil.showToast(vip.getApplicationContext(), typed.length() == 0
                            ? "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a" : "\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
                    EnterVip.getHandler(vip).obtainMessage(2, dialogId, 0).sendToTarget();
                }
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                // the secret question (VipSetSecretQuestionActivity), then a new password
                EnterVip.startSecuritySetup(vip, false);
                break;
            default:
                EnterVip.goToMain(vip);
                break;
        }
    }
}
