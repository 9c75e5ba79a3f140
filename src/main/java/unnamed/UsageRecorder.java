package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the visits of each screen (by tag) and notes when the app was last used.
 */
public class UsageRecorder {

    private final Context context;

    public UsageRecorder(Context context) {
        this.context = context;
    }

    public void record(String tag) {
        long now = System.currentTimeMillis();
        SharedPreferences prefs = context.getSharedPreferences("usage", Context.MODE_PRIVATE);
        prefs.edit().putInt(tag + "_count", prefs.getInt(tag + "_count", 0) + 1).putLong(tag + "_last", now).commit();
        AppState.lastUseTime = now;
    }
}
