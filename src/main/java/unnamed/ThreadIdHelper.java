package unnamed;

import android.content.Context;
import android.provider.Telephony;

import java.util.Set;

/** The thread id of a set of recipients, made by the SMS provider when the thread is new. */
public class ThreadIdHelper {
    public static long getThreadId(Context context, Set recipients) {
        return Telephony.Threads.getOrCreateThreadId(context, (Set<String>) recipients);
    }
}
