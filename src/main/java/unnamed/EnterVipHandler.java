package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.vipcenter.EnterVip;

/**
 * Work the gate's listeners leave for after their dialog has closed: 1 shows the verify dialog
 * again (arg1 1 for the pattern), 2 shows another dialog (arg1 its id).
 */
public class EnterVipHandler extends Handler {
    private final EnterVip vip;

    public EnterVipHandler(EnterVip vip) {
        super(Looper.getMainLooper());
        this.vip = vip;
    }

    @Override
    public void handleMessage(Message msg) {
        if (vip.isFinishing()) return;
        switch (msg.what) {
            case 1:
                EnterVip.showVerifyDialog(vip, msg.arg1 == 1);
                break;
            case 2:
                vip.showDialog(msg.arg1);
                break;
        }
    }
}
