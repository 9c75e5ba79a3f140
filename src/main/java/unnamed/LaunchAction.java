package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Where the main page goes on when it opens: the int extra "launch_action" of the intent that
 * started it (0 stay, 1 harassment filter, 2 private space, 3 filter on its SMS or call side).
 */
public class LaunchAction {

    /** The data-usage set-up reminder comes back after a week. */
    public static long flowDialogInterval = 7L * 24 * 60 * 60 * 1000;

    public static int getAction(Context context) {
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            return ((Activity) context).getIntent().getIntExtra("launch_action", 0);
        }
        return 0;
    }
}
