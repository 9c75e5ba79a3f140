package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Checks a phone number on a worker thread and tells the handler: message 1 with the number for a
 * mobile number (11 digits from 1, an optional +86 before), 0 otherwise.
 */
public class NumberVerifier {
    private final Handler handler;

    public NumberVerifier(Handler handler) {
        this.handler = handler;
    }

    public static boolean isMobileNumber(String number) {
        String n = number == null ? "" : number.replaceAll("[\\s-]", "");
        if (n.startsWith("+86")) n = n.substring(3);
        return n.matches("1\\d{10}");
    }

    public void verify(Context context, final String number) {
        new Thread(new Runnable() {
            public void run() {
                handler.obtainMessage(isMobileNumber(number) ? 1 : 0, number).sendToTarget();
            }
        }).start();
    }
}
