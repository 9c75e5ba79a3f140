package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.sdks.AgjScanEngine;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's requests to the vendor server (a1.php, host from the setting "belvatro.server"): the
 * common device parameters, the virus library update, the app upgrade check and its ready
 * notice, feedback, and malware reports with their packages.
 */
public class BgLibScanner {
    public static final String HOST_PROPERTY = "belvatro.server";
    public static String postUrl = host() + "/p/a1.php";
    public static String scoreUrl = host() + "/p/a1.php";
    public static String agjmalwarereport = host() + "/p/a1.php?a=malwarereport";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BgLibScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    static String host() {
        return System.getProperty(HOST_PROPERTY, "http://cloud.example");
    }

    /** Adds the parameters every request carries: device id, model, system, app version. */
    public static void addCommonParams(List params, Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        params.add(new BasicNameValuePair("imei", id == null ? "" : id));
        params.add(new BasicNameValuePair("model", Build.MODEL));
        params.add(new BasicNameValuePair("os", Build.VERSION.RELEASE));
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.add(new BasicNameValuePair("appver", info.versionName));
            params.add(new BasicNameValuePair("vcode", String.valueOf(info.versionCode)));
        } catch (Exception e) {
            params.add(new BasicNameValuePair("appver", ""));
        }
    }

    public static void appendCommonParams(ArrayList params, Context context) {
        addCommonParams(params, context);
    }

    /** POSTs the parameters to a1.php and returns the answer; IOException unless it is 200. */
    public static String request(List params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Object o : params) {
            NameValuePair p = (NameValuePair) o;
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
        }
        return post(host() + "/p/a1.php", "application/x-www-form-urlencoded", body.toString().getBytes("UTF-8"));
    }

    static String post(String url, String type, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", type);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            if (conn.getResponseCode() != 200) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0;) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private void toast(final String text, boolean silent) {
        if (silent) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Brings the virus library up to date: the server sends the records newer than this library,
     * the engine adds them, and the screens showing the library version refresh. Returns the
     * number of records added, or -1 when the update failed.
     */
    public int updateLibrary(int type) {
        try {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("a", "bglibupdate"));
            params.add(new BasicNameValuePair("type", String.valueOf(type)));
            params.add(new BasicNameValuePair("ver", String.valueOf(AgjScanEngine.getBgTVer())));
            addCommonParams(params, context);
            JSONObject answer = new JSONObject(request(params));
            JSONArray lines = answer.getJSONArray("lines");
            if (lines.length() == 0) {
                return 0;
            }
            String[] records = new String[lines.length()];
            for (int i = 0; i < records.length; i++) {
                records[i] = lines.getString(i);
            }
            int added = AgjScanEngine.updateBgLib(answer.getInt("ver"), 0, records, records.length);
            context.sendBroadcast(new Intent("com.belvatro.safe.refresh_bgversion"));
            return added;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Updates the virus library off the UI thread; unless silent the outcome is shown. */
    public void startScan(final int type, final boolean silent) {
        new Thread() {
            @Override
            public void run() {
                int added = updateLibrary(type);
                toast(added < 0 ? "病毒库更新失败，请检查网络" : added == 0 ? "病毒库已是最新版本"
                        : "病毒库已更新，新增" + added + "条病毒特征", silent);
            }
        }.start();
    }

    /**
     * Looks for a newer version of this app and, as the hub does (UpgradeManager), downloads it
     * and opens the installer; unless silent, "no newer version" is shown.
     */
    public void checkUpdate(final int mode, final boolean silent) {
        new UpgradeManager(context).startUpgrade(mode, silent);
    }

    /** A downloaded upgrade package is ready: a notification offers to install it. */
    public void showNotice(String path, String packName) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        android.app.Notification n = new android.app.Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle("新版本已下载完成")
                .setContentText("点击安装" + (packName == null ? "" : " " + packName))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, install, PendingIntent.FLAG_IMMUTABLE))
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(path.hashCode(), n);
    }

    /** Sends the user's feedback off the UI thread and shows whether it arrived. */
    public void submit(final String version, final String content) {
        new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList params = new ArrayList();
                    params.add(new BasicNameValuePair("a", "feedback"));
                    params.add(new BasicNameValuePair("version", version));
                    params.add(new BasicNameValuePair("content", content));
                    addCommonParams(params, context);
                    request(params);
                    toast("反馈已提交，谢谢", false);
                } catch (Exception e) {
                    toast("反馈提交失败，请检查网络", false);
                }
            }
        }.start();
    }

    /** Reports an app as malware to the report URL (with the reasons already in it). */
    public static boolean reportMalware(AppInfo app, String url, Context context) {
        try {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("pname", app.pname));
            params.add(new BasicNameValuePair("version", app.version));
            params.add(new BasicNameValuePair("md5", app.getFileMd5() == null ? "" : app.getFileMd5()));
            params.add(new BasicNameValuePair("label", app.loadLabel(null)));
            addCommonParams(params, context);
            StringBuilder body = new StringBuilder();
            for (Object o : params) {
                NameValuePair p = (NameValuePair) o;
                body.append(body.length() > 0 ? "&" : "").append(p.getName()).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
            post(url, "application/x-www-form-urlencoded", body.toString().getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Uploads an app's package with the report (a=uploadapk); false when it did not arrive. */
    public static boolean uploadApk(File apk, String desc, String pname, String version, int type,
            Context context) {
        try {
            InputStream in = new FileInputStream(apk);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0;) {
                data.write(b, 0, n);
            }
            in.close();
            String url = host() + "/p/a1.php?a=uploadapk&pname=" + URLEncoder.encode(pname, "UTF-8")
                    + "&version=" + URLEncoder.encode(version == null ? "" : version, "UTF-8") + "&type=" + type
                    + "&desc=" + URLEncoder.encode(desc == null ? "" : desc, "UTF-8");
            post(url, "application/vnd.android.package-archive", data.toByteArray());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
