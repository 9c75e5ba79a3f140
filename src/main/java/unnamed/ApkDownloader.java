package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.belvatro.safe.positivedefense.TyuPopupActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

/**
 * The active defense's APK handling: what a link is (getLinkType), fetching it into the app's download folder
 * and asking the cloud for its verdict (a=apkcheck: the file's MD5, package and address; the answer's
 * "code" is 101 safe, 201 known good, 301 safe with a newer version, 401 dangerous, with "des").
 */
public class ApkDownloader {
    public static final String APK_TYPE = "application/vnd.android.package-archive";

    /** Percent done of a download. */
    public interface Progress {
        void onProgress(int percent);
    }

    private final TyuPopupActivity activity;
    private String url;
    private File file;

    public ApkDownloader(TyuPopupActivity activity) {
        this.activity = activity;
    }

    /** The link to fetch. */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The fetched file (null until the download is done). */
    public File file() {
        return file;
    }

    /** The link's type: an APK by its path, "invalid" when it is no web or file link, else "unknown". */
    public static String getLinkType(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        String scheme = uri == null || uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
        if (!scheme.equals("http") && !scheme.equals("https") && !scheme.equals("file") && !scheme.equals("content")) {
            return "invalid";
        }
        String path = uri.getPath();
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".apk") ? APK_TYPE : "unknown";
    }

    /** Fetches the link into the download folder; the file, or null when it failed. */
    public File download(Progress progress) {
        HttpURLConnection conn = null;
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "com.belvatro.safe/download");
            dir.mkdirs();
            String name = Uri.parse(url).getLastPathSegment();
            File target = new File(dir, name == null || name.length() == 0 ? "download.apk" : new File(name).getName());
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0 && progress != null) {
                    progress.onProgress((int) (done * 100 / total));
                }
            }
            out.close();
            in.close();
            file = target;
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The cloud's verdict on an APK (a file or content link), as its JSON answer. */
    public static String check(Context context, Uri apk, String fromUrl) throws IOException {
        String md5;
        InputStream in = context.getContentResolver().openInputStream(apk);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                digest.update(buf, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            md5 = hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
        String pname = "";
        if ("file".equals(apk.getScheme())) {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
            pname = info == null ? "" : info.packageName;
        }
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("a", "apkcheck"));
        params.add(new BasicNameValuePair("md5", md5));
        params.add(new BasicNameValuePair("pname", pname));
        params.add(new BasicNameValuePair("url", fromUrl == null ? "" : fromUrl));
        BgLibScanner.addCommonParams(params, context);
        return BgLibScanner.request(params);
    }

    /** Hands a checked APK to the system installer (not to the app's own APK viewer again). */
    public static void install(Context context, Uri apk) {
        Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE, apk);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ToastUtil.startActivitySafely(context, install);
    }
}
