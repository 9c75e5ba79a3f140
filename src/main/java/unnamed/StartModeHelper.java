package unnamed;

import android.content.Context;

/**
 * How the main screen starts: -1 normally, 0 before the set-up guide was completed (the guide
 * dialog comes first); and the handler message of the normal start.
 */
public class StartModeHelper {

    public static int getStartMode(Context context) {
        return GuideStateChecker.isFirstRunDone(context) ? -1 : 0;
    }

    public static int getStartMessage(Context context) {
        return MainHandler.MSG_START;
    }
}
