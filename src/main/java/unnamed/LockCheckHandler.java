package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.belvatro.safe.advancedtools.LockListView;

/** The lock list left (message 2, shortly after it pauses): SafeManagerService reads the locked apps again (its message 21). */
public class LockCheckHandler extends Handler {
    private final LockListView view;

    public LockCheckHandler(LockListView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 2 || !view.isBound || view.messenger == null) return;
        try {
            view.messenger.send(Message.obtain(null, 21, 0, 0));
        } catch (RemoteException e) {
            ErrorLogger.log(e);
        }
    }
}
