package unnamed;

import android.content.Context;

/** Whether the phone is online now (the boot receiver's check before it reports the uptime). */
public class NetworkState {
    public static boolean isAvailable(Context c) {
        return ToastUtil.isNetworkAvailable(c);
    }
}
