package unnamed;

import android.view.View;

import com.belvatro.safe.vipcenter.EnterVip;

/** The icon of the gate's password dialog: check with the pattern instead. */
public class SwitchLockTypeListener implements View.OnClickListener {
    private final EnterVip vip;

    public SwitchLockTypeListener(EnterVip vip) {
        this.vip = vip;
    }

    public void onClick(View v) {
        vip.dismissDialog(800);
        EnterVip.getHandler(vip).obtainMessage(1, 1, 0).sendToTarget();
    }
}
