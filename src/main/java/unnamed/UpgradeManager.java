package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.data.NewVerData;
import com.belvatro.safe.main.MainPageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Element;

/**
 * Asks the server (a=upgrade, an XML reply: f1 the newest version as UpdateAppsInfo reads it, perm
 * the permission rules' data, vip the VIP site) for the main page's config and the newest version,
 * and downloads and installs a newer version. While it downloads, new_version is set (the settings read
 * it as isUpdateDownloading) and DownloadProgress follows it; its progress goes out as the broadcast
 * com.belvatro.safe.downloadstatusaction (extras progress 0-100, done).
 */
public class UpgradeManager {

    public static final String DOWNLOAD_STATUS_ACTION = "com.belvatro.safe.downloadstatusaction";

    /** Message to the main page's handler: a newer version is being downloaded. */
    public static final int MSG_NEW_VERSION = 407;

    private final Context context;

    public UpgradeManager(Context context) {
        this.context = context;
    }

    /**
     * The config from the server; on failure one that changes nothing. With checkUpgrade, a newer
     * version is downloaded at once (call off the UI thread).
     */
    public PageConfig fetchConfig(boolean checkUpgrade) {
        PageConfig config = request();
        if (config == null) {
            config = new PageConfig();
            config.setPermissionData(PrefUtils.getPermissionData(context));
            return config;
        }
        if (checkUpgrade && isNewer(config)) {
            // flagged before the page is told, so that it shows this download's progress
            // instead of starting a second one
            PrefUtils.setNewVersion(context, true);
            if (context instanceof MainPageActivity) {
                MainPageActivity.getHandler((MainPageActivity) context).sendEmptyMessage(MSG_NEW_VERSION);
            }
            download(config);
        }
        return config;
    }

    /** Looks for a newer version in the background and downloads it; silent tells nothing else. */
    public void startUpgrade(int type, final boolean silent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PageConfig config = request();
                if (config != null && isNewer(config)) {
                    download(config);
                } else if (!silent) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.upgrade_latest, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, "UpgradeManager").start();
    }

    private PageConfig request() {
        try {
            HttpPost post = new HttpPost(HttpParams.serverUrl);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("a", "upgrade"));
            HttpParams.addCommonParams(params, context);
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            String reply = AsyncRequestTask.send(post);
            if (reply == null) {
                return null;
            }
            UpdateChecker.saveInfo(context, reply);
            Element root = UpdateChecker.parse(reply);
            PageConfig config = new PageConfig();
            String permission = UpdateChecker.text(root, "perm");
            config.setPermissionData(permission);
            config.setPermissionUpdate(permission.length() > 0
                    && !permission.equals(PrefUtils.getPermissionData(context)));
            config.setVipSite(UpdateChecker.text(root, "vip"));
            NewVerData self = UpdateChecker.parseVersion(reply);
            if (self != null) {
                config.versionCode = self.mVCode;
                config.versionName = self.mVer == null ? "" : self.mVer;
                config.downloadUrl = self.mUrl == null ? "" : self.mUrl;
            }
            return config;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    private boolean isNewer(PageConfig config) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return config.versionCode > info.versionCode && config.downloadUrl.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Downloads the new version to the data folder, reporting progress, then opens the installer. */
    private void download(PageConfig config) {
        PrefUtils.setNewVersion(context, true);
        DownloadProgress.current = 0;
        DownloadProgress.total = 100;
        FileUtil.init(context);
        File apk = new File(FileUtil.dataDir, "update.apk");
        apk.getParentFile().mkdirs();
        boolean done = false;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(config.downloadUrl).openConnection();
            int total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(apk)) {
                byte[] buf = new byte[8192];
                long read = 0;
                int last = -1;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    read += n;
                    int progress = total > 0 ? (int) (read * 100 / total) : 0;
                    if (progress != last) {
                        last = progress;
                        DownloadProgress.current = progress;
                        sendStatus(progress, false);
                    }
                }
            }
            done = true;
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        PrefUtils.setNewVersion(context, false);
        sendStatus(done ? 100 : -1, true);
        if (done) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(install);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    private void sendStatus(int progress, boolean done) {
        Intent status = new Intent(DOWNLOAD_STATUS_ACTION);
        status.putExtra("progress", progress);
        status.putExtra("done", done);
        context.sendBroadcast(status);
    }
}
