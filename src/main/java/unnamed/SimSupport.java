package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Per-slot SIM details for the data-usage and SMS code (see SimUtil); slot 0 is the first card. */
public class SimSupport {
    private static SimSupport instance;
    private final Context context;

    /** The slot a SIM-state change is about. */
    public static class SimState {
        private final int slot;

        SimState(int slot) { this.slot = slot; }

        public int getSlot() { return slot; }
    }

    private SimSupport(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static synchronized SimSupport getInstance(Context c) {
        if (instance == null) instance = new SimSupport(c);
        return instance;
    }

    public static boolean isDualSim(Context c) { return SimUtil.isDualSim(c); }
    public static boolean isDualSimReady(Context c) { return SimUtil.isDualSim(c) && SimUtil.isSim1Inserted(c); }
    /** The phone reports its SIM cards. */
    public static boolean isSupported(Context c) { return SimUtil.tm(c) != null; }
    /** The slot in use: the first ready card. */
    public static SimState getSimState(Context c) { return new SimState(DualSimManager.getInstance(c).getCurrentSimId()); }

    /** Operator type of the first card (see SimUtil). */
    public int getSimType() { return SimUtil.getOperatorType(context); }

    public String getSubscriberId(int slot) { return SimUtil.getSubscriberByIndex(context, slot); }

    public String getSimSerialNumber(int slot) {
        try {
            TelephonyManager t = SimUtil.tm(context);
            return t == null ? null : t.getSimSerialNumber();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getLine1Number(int slot) {
        try {
            TelephonyManager t = SimUtil.tm(context);
            return t == null ? null : t.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
