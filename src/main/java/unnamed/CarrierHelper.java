package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The release channel (manifest meta-data "channel") and the daily virus library update. */
public class CarrierHelper {
    private final Context context;

    public CarrierHelper(Context context) {
        this.context = context;
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object channel = info.metaData != null ? info.metaData.get("channel") : null;
            return channel != null ? channel.toString() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** Checks the server for a newer virus library and fetches it, and for newer cloud config files. */
    public void update() {
        new BgLibScanner(context).checkUpdate(0, false);
        new com.belvatro.safe.data.AgjConfigManager(context).startConfigUpdate();
    }
}
