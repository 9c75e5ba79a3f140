package unnamed;

import android.content.Context;

/** DualSimManager under the name the conversation screen calls it by. */
public final class DualSimHelper {
    public static DualSimManager getInstance(Context c) { return DualSimManager.getInstance(c); }
    public static boolean isDualSim(Context c) { return DualSimManager.isDualSim(c); }
}
