package unnamed;

import android.content.Context;

/** Dual-SIM state for the SMS and data-usage screens (see SimUtil); slot 0 is the first card. */
public class DualSimManager {
    private static DualSimManager instance;
    private final Context context;

    private DualSimManager(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static synchronized DualSimManager getInstance(Context c) {
        if (instance == null) instance = new DualSimManager(c);
        return instance;
    }

    public static boolean isDualSim(Context c) { return SimUtil.isDualSim(c); }
    public static boolean isDualSimDevice(Context c) { return SimUtil.isDualSim(c); }

    public boolean isSimReady(int slot) { return slot == 0 ? SimUtil.isSim1Inserted(context) : SimUtil.hasSim2(context, slot); }

    /** The slot of the card in use for data: the first one that is ready. */
    public int getCurrentSimId() { return isSimReady(0) || !isSimReady(1) ? 0 : 1; }
}
