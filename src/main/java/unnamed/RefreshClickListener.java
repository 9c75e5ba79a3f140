package unnamed;

import java.util.Map;

/** Listener for a refresh button, built by many screens: see OwnerListener. */
public class RefreshClickListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("SoftwareUpdate", "refreshList"); }
    static { ACTIONS.put("AdScanActivity", "doRescan"); }
    static { ACTIONS.put("FlowStatisticsActivity", "refreshTodayPage"); }

    public RefreshClickListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }
}
