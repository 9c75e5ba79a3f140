package unnamed;

import android.content.Context;

/** The logs of blocked calls and messages (SecurityGuarderProvider calllog, msglog). */
public class HarassRecordStore {
    private final Context context;

    private HarassRecordStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static HarassRecordStore getInstance(Context context) {
        return new HarassRecordStore(context);
    }

    /** Deletes the records older than time (ms). */
    public int deleteBefore(long time) {
        String[] args = {String.valueOf(time)};
        return context.getContentResolver().delete(CallLogUris.CONTENT_URI, "date<?", args)
                + context.getContentResolver().delete(MsgLogUris.CONTENT_URI, "date<?", args);
    }
}
