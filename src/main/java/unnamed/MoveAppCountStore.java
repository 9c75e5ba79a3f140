package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The number of movable apps the move screen saw last, to tell when the list changed. */
public final class MoveAppCountStore {
    private static MoveAppCountStore instance;
    private final SharedPreferences prefs;
    private final Context appContext;

    private MoveAppCountStore(Context context) {
        appContext = context.getApplicationContext();
        prefs = context.getApplicationContext().getSharedPreferences("move_app", Context.MODE_PRIVATE);
    }

    public static synchronized MoveAppCountStore getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new MoveAppCountStore(context);
        }
        return instance;
    }

    public int getCount() {
        return prefs.getInt("phone_app_count", 0);
    }

    public void saveCount(int count) {
        prefs.edit().putInt("phone_app_count", count).commit();
    }
}
