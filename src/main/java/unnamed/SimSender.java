package unnamed;

import android.content.Context;

/** The queued-message sender under the name the new-message screen calls it by (see SimSmsSender). */
public abstract class SimSender {
    public abstract boolean send(Context context, String messageId, int simSlot, boolean showNotify);
}
