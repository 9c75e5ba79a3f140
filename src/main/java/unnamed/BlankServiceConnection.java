package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvatro.safe.memoryaccelerate.force_new.MFBlankActivity;
import com.belvatro.safe.memoryaccelerate.force_new.MFDisposeServices;

import java.util.ArrayList;

/** The blank screen's link to MFDisposeServices: once bound, the chosen apps' forced stop starts. */
public class BlankServiceConnection implements ServiceConnection {
    private final MFBlankActivity a;

    public BlankServiceConnection(MFBlankActivity activity) {
        this.a = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (!(binder instanceof MFDisposeServices.DisposeBinder)) {
            return;
        }
        MFDisposeServices service = ((MFDisposeServices.DisposeBinder) binder).getService();
        MFBlankActivity.setDisposeService(a, service);
        ArrayList list = MFBlankActivity.getSelectedList(a);
        MFBlankActivity.setTotalCount(a, list.size());
        MFBlankActivity.setPendingCount(a, list.size());
        if (!service.startForceClose(list, MFBlankActivity.getMessenger(a))) {
            a.finish();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        MFBlankActivity.setDisposeService(a, null);
    }
}
