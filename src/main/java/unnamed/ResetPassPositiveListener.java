package unnamed;

import android.content.DialogInterface;
import android.content.IntentFilter;

import com.belvatro.safe.backup.BackUpResetPassView;

/**
 * OK on "send a code to this number": the screen listens for the code SafeManagerService relays
 * (com.belvatro.safe.captcha.repassword) and asks the server to send it.
 */
public class ResetPassPositiveListener implements DialogInterface.OnClickListener {
    private final BackUpResetPassView view;

    public ResetPassPositiveListener(BackUpResetPassView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (BackUpResetPassView.getSmsCodeReceiver(view) == null) {
            SmsCodeReceiver receiver = BackUpResetPassView.setSmsCodeReceiver(view, new SmsCodeReceiver(view));
            view.registerReceiver(receiver, new IntentFilter("com.belvatro.safe.captcha.repassword"));
        }
        BackUpResetPassView.startSendCode(view);
    }
}
