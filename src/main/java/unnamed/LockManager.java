package unnamed;

import android.content.Context;

/** The pattern check of the app-lock pattern screen (AppLockViewPattern): PatternLockHelper's job under the names that screen uses. */
public class LockManager extends PatternLockHelper {
    private static LockManager instance;

    private LockManager(Context context) {
        super(context);
    }

    public static synchronized LockManager getInstance(Context context) {
        if (instance == null || instance.context != context) instance = new LockManager(context);
        return instance;
    }

    public void setUnlockListener(OnPatternListener l) {
        setCallback(l);
    }

    public void hide() {
        dismiss();
    }
}
