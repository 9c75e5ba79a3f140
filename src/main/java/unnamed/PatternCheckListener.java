package unnamed;

import com.belvatro.safe.vipcenter.EnterVip;

/**
 * The gate's pattern dialog: the stored pattern opens the space, another is refused; "forgot"
 * goes to the secret question and a new pattern; cancel leaves.
 */
public class PatternCheckListener implements OnPatternListener {
    private final EnterVip vip;

    public PatternCheckListener(EnterVip vip) {
        this.vip = vip;
    }

    public boolean onPattern(String pattern) {
        if (!pattern.equals(AppPrefs.getPassword(vip, true))) return false;
        vip.dismissDialog(801);
        vip.openVipMain();
        return true;
    }

    public void onForgot() {
        vip.dismissDialog(801);
        EnterVip.startSecuritySetup(vip, true);
    }

    public void onCancel() {
        vip.dismissDialog(801);
        EnterVip.goToMain(vip);
    }
}
