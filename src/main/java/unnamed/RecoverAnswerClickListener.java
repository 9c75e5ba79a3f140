package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.belvatro.safe.vipcenter.EnterVip;
import com.belvatro.safe.vipcenter.VipSetPasswordActivity;

/**
 * The gate's forgotten-password dialog: the right answer to the secret question opens the
 * password reset (VipSetPasswordActivity, action 4); a wrong one is refused and asked again.
 */
public class RecoverAnswerClickListener implements DialogInterface.OnClickListener {
    private final EnterVip vip;
    private final EditText input;
    private final int dialogId;

    public RecoverAnswerClickListener(EnterVip vip, EditText input, int dialogId) {
        this.vip = vip;
        this.input = input;
        this.dialogId = dialogId;
    }

    /** The answer of the stored "question&answer". */
    public static String savedAnswer(android.content.Context c) {
        String[] parts = AppPrefs.getString(c, "question", "").split("&", 2);
        return parts.length == 2 ? parts[1] : "";
    }

    public void onClick(DialogInterface dialog, int which) {
        String typed = input.getText().toString().trim();
        input.setText("");
        if (which != DialogInterface.BUTTON_POSITIVE) {
            EnterVip.goToMain(vip);
        } else if (typed.length() > 0 && typed.equals(savedAnswer(vip))) {
            vip.startActivity(new Intent(vip, VipSetPasswordActivity.class).putExtra("action", 4));
            EnterVip.closeActivity(vip);
        } else {
            ToastUtil.showToast(vip.getApplicationContext(), "\u7b54\u6848\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
            EnterVip.getHandler(vip).obtainMessage(2, dialogId, 0).sendToTarget();
        }
    }
}
