package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's radio type (TelephonyManager.PHONE_TYPE_*), or -1 where the device has no
 * telephony.
 */
public class PhoneTypeUtil {

    public static int getPhoneType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return -1;
        }
        try {
            return tm.getPhoneType();
        } catch (Exception e) {
            return -1;
        }
    }
}
