package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Checks a typed safe phone off the UI thread: the number (without spaces or a +86 prefix) must
 * be a mobile number. The handler gets VALID or INVALID with the number as obj.
 */
public class PhoneVerifier {
    public static final int INVALID = 0, VALID = 1;
    private final Handler handler;

    public PhoneVerifier(Handler handler) {
        this.handler = handler;
    }

    public void verify(final Context context, final String number) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            public void run() {
                String n = NumberNormalizer.normalize(number);
                boolean valid = n != null && ContactNameResolver.getInstance(app).isValidPhoneNumber(n);
                handler.obtainMessage(valid ? VALID : INVALID, n).sendToTarget();
            }
        }, "phone check").start();
    }
}
