package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.backup.BackUpResetPassView;

/** The password reset code as SafeManagerService relays it from the SMS (extra number): it fills the code field. */
public class SmsCodeReceiver extends BroadcastReceiver {
    private final BackUpResetPassView view;

    public SmsCodeReceiver(BackUpResetPassView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String code = intent.getStringExtra("number");
        if (code == null) return;
        BackUpResetPassView.getHandler(view).removeMessages(ResetPassHandler.TIMEOUT);
        BackUpResetPassView.getCodeEdit(view).setText(code);
    }
}
