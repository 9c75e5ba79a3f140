package unnamed;

import android.content.Context;

/** The one SimSmsSender of the app. */
public class SimSmsSenderFactory {
    private static SimSmsSender sender;

    public static synchronized SimSmsSender get(Context context) {
        if (sender == null) {
            sender = new SimSmsSender();
        }
        return sender;
    }
}
