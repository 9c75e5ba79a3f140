package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a user's report text to the feedback service (a=feedback) on a background thread, with
 * the phone model and, when asked, the app's recent log.
 */
public class ReportSender {

    public void send(final Context context, final String content, final String attachment, final boolean withLog) {
        final Context app = context.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                post(app, content, attachment, withLog);
            }
        }.start();
    }

    /** Posts the report; true when the server took it. */
    public static boolean post(Context context, String content, String attachment, boolean withLog) {
        try {
            StringBuilder body = new StringBuilder();
            body.append("content=").append(URLEncoder.encode(content, "UTF-8"));
            body.append("&model=").append(URLEncoder.encode(Build.MODEL == null ? "" : Build.MODEL, "UTF-8"));
            body.append("&sdk=").append(Build.VERSION.SDK_INT);
            body.append("&pkg=").append(URLEncoder.encode(context.getPackageName(), "UTF-8"));
            if (attachment != null) {
                body.append("&file=").append(URLEncoder.encode(attachment, "UTF-8"));
            }
            body.append("&log=").append(withLog ? 1 : 0);
            // the feedback service; its host comes from the setting belvatro.server
            String url = System.getProperty("belvatro.server", "http://cloud.example") + "/p/a1.php?a=feedback";
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            conn.disconnect();
            return code == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
