package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvatro.safe.memoryaccelerate.force_new.MFBlankActivity;
import com.belvatro.safe.memoryaccelerate.force_new.MFDisposeServices;

import java.util.ArrayList;

/** The blank screen's link to MFDisposeServices: once bound, the chosen apps' forced stop starts. */
public class BlankServiceConnection implements ServiceConnection {
    private final MFBlankActivity activity;

    public BlankServiceConnection(MFBlankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (!(binder instanceof MFDisposeServices.DisposeBinder)) {
            return;
        }
        MFDisposeServices service = ((MFDisposeServices.DisposeBinder) binder).getService();
        MFBlankActivity.setDisposeService(activity, service);
        ArrayList list = MFBlankActivity.getSelectedList(activity);
        MFBlankActivity.setTotalCount(activity, list.size());
        MFBlankActivity.setPendingCount(activity, list.size());
        if (!service.startForceClose(list, MFBlankActivity.getMessenger(activity))) {
            activity.finish();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        MFBlankActivity.setDisposeService(activity, null);
    }
}
