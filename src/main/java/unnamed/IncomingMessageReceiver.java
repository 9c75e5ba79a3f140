package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.vipcenter.VipMsgThread;

/**
 * A private message came in (com.belvatro.safe.vip.newmsg, which SafeManagerService sends once it
 * stored one) while a private conversation is open (VipMsgThread): the conversation reads its
 * messages again; sent as an ordered broadcast it goes no further.
 */
public class IncomingMessageReceiver extends BroadcastReceiver {
    private final VipMsgThread thread;

    public IncomingMessageReceiver(VipMsgThread thread, Object unused) {
        this.thread = thread;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VipMsgThread.reloadThread(thread);
        if (isOrderedBroadcast()) abortBroadcast();
    }
}
