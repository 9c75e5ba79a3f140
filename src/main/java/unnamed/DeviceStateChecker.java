package unnamed;

import android.content.Context;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

/** SIM, signal and network state as the settings and SMS screens ask for it (see SimUtil). */
public class DeviceStateChecker {
    public static boolean isSimReady(Context c) { return SimUtil.isSim1Inserted(c); }
    public static boolean hasSimCard(Context c) { return isSimReady(c); }
    public static boolean isSimAvailable(Context c) { return isSimReady(c); }

    /** Operator type of the SIM: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other. */
    public static int getOperatorType(Context c) { return SimUtil.getOperatorType(c); }
    public static int getSimOperator(Context c) { return SimUtil.getOperatorType(c); }
    public static int getSimType(Context c) { return SimUtil.getOperatorType(c); }

    /** Provider code of the SIM, as the data-usage area screen reads it: 0 China Mobile, 1 China Unicom, 3 China Telecom, -1 other. */
    public static int getSimProvider(Context c) { return providerOf(SimUtil.getOperatorType(c)); }

    public static int getSimProviderOfSlot(Context c, int slot) {
        return providerOf(SimUtil.operatorOf(SimUtil.getSubscriberByIndex(c, slot)));
    }

    private static int providerOf(int operatorType) {
        return operatorType == 1 ? 0 : operatorType == 2 ? 1 : operatorType == 3 ? 3 : -1;
    }

    /** "移动", "联通", "电信" or "" for the SIM in the slot. */
    public static String getSimName(Context c, int slot) {
        int t = slot == 0 ? SimUtil.getOperatorType(c) : SimUtil.operatorOf(SimUtil.getSubscriberByIndex(c, slot));
        return t == 1 ? "\u79fb\u52a8" : t == 2 ? "\u8054\u901a" : t == 3 ? "\u7535\u4fe1" : "";
    }

    /** In service on the mobile network. */
    public static boolean hasSignal(Context c) {
        TelephonyManager t = SimUtil.tm(c);
        try {
            ServiceState s = t == null ? null : t.getServiceState();
            return s != null && s.getState() == ServiceState.STATE_IN_SERVICE;
        } catch (SecurityException e) {
            return isSimReady(c);
        }
    }

    public static boolean canSendSms(Context c) { return isSimReady(c) && !ToastUtil.isSmsRestricted(c); }

    public static boolean isNetworkAvailable(Context c) { return ToastUtil.isNetworkAvailable(c); }

    /** Anti-theft is switched on. */
    public static boolean isActivated(Context c) { return AppPrefs.isPickproofEnabled(c); }
}
