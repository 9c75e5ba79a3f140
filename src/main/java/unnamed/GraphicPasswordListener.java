package unnamed;

import com.belvatro.safe.view.BgPasswordView;

/**
 * The gate's pattern check: the stored pattern enters, a wrong one is refused; "forgot" sends the
 * password to the safe phone; cancel leaves.
 */
public class GraphicPasswordListener implements OnPatternListener {
    private final BgPasswordView gate;

    public GraphicPasswordListener(BgPasswordView gate) {
        this.gate = gate;
    }

    public boolean onPattern(String pattern) {
        if (!pattern.equals(AppPrefs.getPassword(gate, true))) return false;
        BgPasswordView.launchLockScreen(gate);
        return true;
    }

    public void onForgot() {
        BgPasswordView.requestRecoverySms(gate, false);
    }

    public void onCancel() {
        BgPasswordView.finishGate(gate);
    }
}
