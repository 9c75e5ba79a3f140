package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

/**
 * The phone's SIM cards: presence per slot, operator type (1 China Mobile, 2 China Unicom,
 * 3 China Telecom, 0 unknown) and subscriber ids, the SIM slot of a telephony broadcast, ending a
 * call and the phone-state receiver. Slot 0 is the first card; the second card is slot 1, also
 * named 100 by the callers.
 */
public class SimUtil {
    private static Context appContext;

    public static void init(Context c) { appContext = c.getApplicationContext(); }

    static TelephonyManager tm(Context c) { return (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE); }

    private static List<SubscriptionInfo> subs(Context c) {
        try {
            SubscriptionManager sm = (SubscriptionManager) c.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return sm == null ? null : sm.getActiveSubscriptionInfoList();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static int slot(int index) { return index == 100 ? 1 : index; }

    public static boolean isSim1Inserted(Context c) {
        TelephonyManager t = tm(c);
        return t != null && t.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean hasSim2(Context c, int slot) {
        List<SubscriptionInfo> s = subs(c);
        if (s == null) return false;
        for (SubscriptionInfo i : s) if (i.getSimSlotIndex() == slot(slot) && slot(slot) > 0) return true;
        return false;
    }

    public static boolean isDualSim(Context c) {
        List<SubscriptionInfo> s = subs(c);
        return s != null && s.size() > 1;
    }

    /** Operator type from an MCC+MNC or IMSI: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other. */
    static int operatorOf(String mccMnc) {
        if (mccMnc == null) return 0;
        if (mccMnc.startsWith("46000") || mccMnc.startsWith("46002") || mccMnc.startsWith("46007") || mccMnc.startsWith("46008")) return 1;
        if (mccMnc.startsWith("46001") || mccMnc.startsWith("46006") || mccMnc.startsWith("46009")) return 2;
        if (mccMnc.startsWith("46003") || mccMnc.startsWith("46005") || mccMnc.startsWith("46011")) return 3;
        return 0;
    }

    public static int getOperatorType(Context c) {
        TelephonyManager t = tm(c);
        return t == null ? 0 : operatorOf(t.getSimOperator());
    }

    /** The subscriber id (IMSI) of a slot, or null where it cannot be read. */
    public static String getSubscriberByIndex(Context c, int index) {
        try {
            TelephonyManager t = tm(c);
            if (t == null) return null;
            if (slot(index) == 0) return t.getSubscriberId();
            List<SubscriptionInfo> s = subs(c);
            if (s != null) for (SubscriptionInfo i : s) if (i.getSimSlotIndex() == slot(index)) return t.createForSubscriptionId(i.getSubscriptionId()).getSubscriberId();
        } catch (SecurityException e) {
            Log.w("SimUtil", "no phone state permission", e);
        }
        return null;
    }

    /** The SIM slot a telephony broadcast is for (its subscription / slot extras), 0 by default. */
    public static int getSimSlot(Context c, Intent intent) {
        int slot = intent.getIntExtra("slot", intent.getIntExtra("simId", intent.getIntExtra("android.telephony.extra.SLOT_INDEX", 0)));
        return slot < 0 ? 0 : slot;
    }

    /** Ends the ringing or active call; the telephony service chooses the line. */
    public static boolean endCall(int simId, Context c) {
        try {
            TelecomManager t = (TelecomManager) c.getSystemService(Context.TELECOM_SERVICE);
            return t != null && t.endCall();
        } catch (SecurityException e) {
            Log.w("SimUtil", "cannot end the call", e);
            return false;
        }
    }

    /** Phone state and outgoing calls go to the receiver. */
    public static void registerPhoneStateReceiver(Context c, BroadcastReceiver r) {
        IntentFilter f = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        f.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        c.registerReceiver(r, f);
    }

    public static void unregisterPhoneStateReceiver(Context c, BroadcastReceiver r) {
        try {
            c.unregisterReceiver(r);
        } catch (IllegalArgumentException e) {
            Log.w("SimUtil", "receiver was not registered");
        }
    }
}
