package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.memoryaccelerate.force_new.MFProcessActivity;

/** Message 0: the running apps are loaded; the loading dots go and the list shows them. */
public class ProcessListHandler extends Handler {
    private final MFProcessActivity a;

    public ProcessListHandler(MFProcessActivity activity) {
        super(Looper.getMainLooper());
        this.a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        if (MFProcessActivity.loadingViewOf(a) != null) {
            MFProcessActivity.loadingViewOf(a).setLoading(View.GONE);
        }
        if (MFProcessActivity.adapterOf(a) != null) {
            MFProcessActivity.adapterOf(a).notifyDataSetChanged();
        }
    }
}
