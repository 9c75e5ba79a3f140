package unnamed;

import com.belvatro.safe.vipcenter.EnterVip;

/** The new pattern drawn after a forgotten one is stored and the space opens. */
public class NewPatternListener implements OnPatternListener {
    private final EnterVip vip;

    public NewPatternListener(EnterVip vip) {
        this.vip = vip;
    }

    public boolean onPattern(String pattern) {
        vip.dismissDialog(701);
        EnterVip.showToastAndLeave(vip, pattern);
        return true;
    }
}
