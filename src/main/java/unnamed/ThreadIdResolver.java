package unnamed;

import android.content.Context;
import android.provider.Telephony;

/** The thread id of one number, made by the SMS provider when the thread is new. */
public class ThreadIdResolver {
    public static long resolve(Context context, String number) {
        return Telephony.Threads.getOrCreateThreadId(context, number);
    }
}
