package unnamed;

import android.content.Intent;

import com.belvatro.safe.vipcenter.secret.GridItemActivity;
import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

/**
 * Loads on a worker thread: the secret picture box's items (GridSecretPicActivity, handler 1 with
 * the mode), or the media picker's album (GridItemActivity, handler 1).
 */
public class LoadRunnable implements Runnable {
    private GridSecretPicActivity box;
    private int mode;
    private GridItemActivity picker;
    private Intent intent;

    public LoadRunnable(GridSecretPicActivity box, int mode) {
        this.box = box;
        this.mode = mode;
    }

    public LoadRunnable(GridItemActivity picker, Intent intent) {
        this.picker = picker;
        this.intent = intent;
    }

    public void run() {
        if (box != null) {
            String type = GridSecretPicActivity.getType(box);
            SecretDirectory.refresh();
            GridSecretPicActivity.setCurrentTree(SecretDirectory.listTree("PICTURE".equals(type) ? SecretDirectory.PICTURE : SecretDirectory.VIDEO));
            GridSecretPicActivity.getHandler(box).obtainMessage(1, mode, 0).sendToTarget();
        } else {
            GridItemActivity.setLoading(picker, true);
            GridItemActivity.runLoadFromIntent(picker, intent);
            GridItemActivity.setLoading(picker, false);
            GridItemActivity.getHandler(picker).sendEmptyMessage(1);
        }
    }
}
