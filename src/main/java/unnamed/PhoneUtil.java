package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state for the call area lookup. */
public class PhoneUtil {
	/** The active network's type (ConnectivityManager.TYPE_*), or -1 without a connection. */
	public static int getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			return info != null && info.isConnected() ? info.getType() : -1;
		} catch (Exception e) {
			return -1;
		}
	}
}
