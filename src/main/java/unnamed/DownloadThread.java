package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.belvatro.safe.R;
import com.belvatro.safe.positivedefense.TyuPopupActivity;

import org.json.JSONObject;

import java.io.File;

/**
 * The active defense popup's worker: downloads the link with the dialog's bar moving, asks the cloud
 * about the file, shows its verdict in the dialog and hands the answer to the popup (message 401
 * when the download or the check failed).
 */
public class DownloadThread extends Thread {
    private final TyuPopupActivity activity;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadThread(TyuPopupActivity activity) {
        this.activity = activity;
    }

    private void showInDialog(final String message, final int percent) {
        main.post(new Runnable() {
            public void run() {
                DownloadProgressDialog dialog = TyuPopupActivity.getProgressDialog(activity);
                if (dialog == null) {
                    return;
                }
                if (message != null) {
                    dialog.setMessage(message);
                }
                if (percent >= 0) {
                    dialog.setProgress(percent);
                }
            }
        });
    }

    @Override
    public void run() {
        TyuPopupActivity.setPending(activity, true);
        File file = activity.downloader.download(new ApkDownloader.Progress() {
            public void onProgress(int percent) {
                showInDialog(null, percent);
            }
        });
        if (file == null) {
            activity.handler.sendEmptyMessage(401);
            return;
        }
        showInDialog(activity.getString(R.string.tyu_checking), 100);
        try {
            String json = ApkDownloader.check(activity, Uri.fromFile(file), activity.downloader.getUrl());
            showInDialog(new JSONObject(json).optString("des", ""), -1);
            activity.postResult(0, json);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(401);
        }
    }
}
