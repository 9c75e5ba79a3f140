package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The distribution channel the build was made for (meta-data "channel" of the application). */
public final class ChannelHelper {
    /** Channels whose store updates the app itself and forbids self-updates. */
    private static final String[] UPDATE_BLOCKED = {"google_play"};

    private ChannelHelper() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = ai.metaData == null ? null : ai.metaData.get("channel");
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isUpdateBlocked(String channel) {
        for (String blocked : UPDATE_BLOCKED) {
            if (blocked.equalsIgnoreCase(channel)) {
                return true;
            }
        }
        return false;
    }
}
