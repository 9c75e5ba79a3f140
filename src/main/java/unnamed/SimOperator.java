package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The SIM's carrier: 0 China Mobile, 1 China Unicom, 2 China Telecom, 3 another; -1 no SIM. */
public class SimOperator {
    public static int getProvider(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY ? null : tm.getSimOperator();
        if (op == null || op.length() < 5) {
            return -1;
        }
        if (op.startsWith("46000") || op.startsWith("46002") || op.startsWith("46007")) {
            return 0;
        }
        if (op.startsWith("46001") || op.startsWith("46006")) {
            return 1;
        }
        if (op.startsWith("46003") || op.startsWith("46005") || op.startsWith("46011")) {
            return 2;
        }
        return 3;
    }
}
