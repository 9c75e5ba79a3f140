package unnamed;

import android.content.Context;

/** The release channel as the start service asks it: its id, and whether it may put an icon on the desktop. */
public class ChannelInfo {
    public static String getChannelId(Context context) {
        return ChannelUtil.getChannel(context);
    }

    /** Test builds (channel "Monkey") leave the desktop alone. */
    public static boolean canCreateShortcut(Context context) {
        return !"Monkey".equalsIgnoreCase(getChannelId(context));
    }
}
