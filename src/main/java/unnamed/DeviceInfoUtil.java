package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The release channel and the SIM's country, for the about box. */
public class DeviceInfoUtil {
    public static String getChannel(Context context) {
        return CarrierHelper.getChannel(context);
    }

    public static String getRegion(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm != null ? tm.getSimCountryIso() : null;
        return iso != null ? iso : "";
    }

    /** True for a SIM of mainland China. */
    public static boolean isRegion(String region) {
        return "cn".equalsIgnoreCase(region);
    }
}
