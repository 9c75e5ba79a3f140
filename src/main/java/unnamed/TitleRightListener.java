package unnamed;

import java.util.Map;

/**
 * A title bar's right-hand button: each screen that builds one does its own action (see
 * OwnerListener); the scan results scan again.
 */
public class TitleRightListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("TrojanKillResultActivity", "rescan"); }

    public TitleRightListener(Object owner) {
        super(owner);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }
}
