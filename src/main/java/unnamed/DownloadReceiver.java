package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.mysorft.SoftwareUpdate;

/** A download ended: the update list reads its states again. */
public class DownloadReceiver extends BroadcastReceiver {
    private final SoftwareUpdate update;

    public DownloadReceiver(SoftwareUpdate update, Object unused) {
        this.update = update;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SoftwareUpdate.wasDestroyed(update)) {
            new ReloadThread(update).start();
        }
    }
}
