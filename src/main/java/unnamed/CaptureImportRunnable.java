package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

import java.io.File;

/**
 * Hides what the camera just took (GridSecretPicActivity): the picture at the path given to the
 * camera, or the video the camera returned; then the box loads again (handler 25).
 */
public class CaptureImportRunnable implements Runnable {
    private final GridSecretPicActivity activity;
    private final File file;
    private final Intent result;

    public CaptureImportRunnable(GridSecretPicActivity activity, File file, Intent result) {
        this.activity = activity;
        this.file = file;
        this.result = result;
    }

    public void run() {
        boolean picture = GridSecretPicActivity.isPictureModeOf(activity);
        File taken = picture ? file : videoFile();
        if (taken != null && taken.isFile()) {
            SecretDirectory.hide(activity.getApplicationContext(), taken, picture ? SecretDirectory.PICTURE : SecretDirectory.VIDEO);
        }
        GridSecretPicActivity.getHandler(activity).sendEmptyMessage(25);
    }

    private File videoFile() {
        Uri uri = result == null ? null : result.getData();
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        Cursor c = null;
        try {
            c = activity.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
            if (c != null && c.moveToFirst() && c.getString(0) != null) return new File(c.getString(0));
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (c != null) c.close();
        }
        return null;
    }
}
