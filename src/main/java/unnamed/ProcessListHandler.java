package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.memoryaccelerate.force_new.MFProcessActivity;

/** Message 0: the running apps are loaded; the loading dots go and the list shows them. */
public class ProcessListHandler extends Handler {
    private final MFProcessActivity activity;

    public ProcessListHandler(MFProcessActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        if (MFProcessActivity.loadingViewOf(activity) != null) {
            MFProcessActivity.loadingViewOf(activity).setLoading(View.GONE);
        }
        if (MFProcessActivity.adapterOf(activity) != null) {
            MFProcessActivity.adapterOf(activity).notifyDataSetChanged();
        }
    }
}
