package unnamed;

import android.content.Context;

/** SimSmsSenderFactory under the name the new-message screen calls it by. */
public class SimSenderFactory {
    public static SimSender get(Context context) {
        return SimSmsSenderFactory.get(context);
    }
}
