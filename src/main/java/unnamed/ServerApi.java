package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The vendor server for the launch service and the main screen: the same address and common
 * fields as HttpParams, and the daily upgrade sync.
 */
public class ServerApi {

    public static String apiUrl = HttpParams.serverUrl;

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Context context;

    public ServerApi(Context context) {
        this.context = context;
    }

    public static void addCommonParams(List<NameValuePair> params, Context context) {
        HttpParams.addCommonParams(params, context);
    }

    /**
     * Checks for a newer version (type as UpgradeManager.startUpgrade), at most once a day unless
     * forced; it tells nothing when there is none.
     */
    public void sync(int type, boolean force) {
        SharedPreferences prefs = context.getSharedPreferences("upgrade", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (!force && now - prefs.getLong("synced", 0) < DAY) {
            return;
        }
        prefs.edit().putLong("synced", now).commit();
        new UpgradeManager(context).startUpgrade(type, true);
    }
}
