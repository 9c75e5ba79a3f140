package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.ui.ShakeClearMemActivity;

/** Told by ShareHelper when the share screen is open: the "loading" dialog closes. */
public class ShakeUiHandler extends Handler {
    private final ShakeClearMemActivity owner;

    public ShakeUiHandler(ShakeClearMemActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        ShakeClearMemActivity.dismissProgress(owner);
    }
}
