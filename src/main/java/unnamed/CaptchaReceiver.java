package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.backup.BackUpRegisterView;

/**
 * The registration code as SafeManagerService relays it from the SMS that came back
 * (com.belvatro.safe.captcha.register, extra number): the code the screen sent proves the number,
 * and the registration goes to the server.
 */
public class CaptchaReceiver extends BroadcastReceiver {
    private final BackUpRegisterView view;

    public CaptchaReceiver(BackUpRegisterView view, Object unused) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String code = intent.getStringExtra("number");
        if (BackUpRegisterView.getTypeState(view) != 1 || code == null
                || !code.equals(BackUpRegisterView.getVerificationCode(view))) {
            return;
        }
        BackUpRegisterView.setTypeState(view, 0);
        BackUpRegisterView.getHandler(view).removeMessages(10);
        Dialog progress = BackUpRegisterView.getProgressDialog(view);
        if (progress != null && progress.isShowing()) progress.dismiss();
        BackUpRegisterView.startVerifyCode(view);
    }
}
