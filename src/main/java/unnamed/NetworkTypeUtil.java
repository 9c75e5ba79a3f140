package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The connection in use: ConnectivityManager.TYPE_MOBILE, TYPE_WIFI ..., or -1 when there is none. */
public class NetworkTypeUtil {
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null || !info.isConnected() ? -1 : info.getType();
	}
}
