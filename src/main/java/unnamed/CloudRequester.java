package unnamed;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Cloud queries of a screen: each request (requestType tells the screen which one it is) is sent
 * off the UI thread to the set URL and its answer or error goes to the callback; icons are
 * downloaded the same way. cancel drops the answer of the request under way, release also the
 * callback.
 */
public class CloudRequester {
    public int requestType;
    private final Context context;
    private String url;
    private CloudCallback callback;
    private Thread worker;

    public CloudRequester(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallback(CloudCallback callback) {
        this.callback = callback;
    }

    /** Sends a request of the given type with the action a and the common parameters. */
    public synchronized void request(int type, String action) {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("a", action));
        BgLibScanner.addCommonParams(params, context);
        request(type, params);
    }

    public synchronized void request(int type, final List params) {
        requestType = type;
        final CloudCallback cb = callback;
        worker = new Thread() {
            @Override
            public void run() {
                if (cb == null) {
                    return;
                }
                cb.handleCloudSqlStart();
                String answer = null;
                String error = null;
                try {
                    StringBuilder body = new StringBuilder();
                    for (Object o : params) {
                        NameValuePair p = (NameValuePair) o;
                        body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getName(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
                    }
                    answer = BgLibScanner.post(url, "application/x-www-form-urlencoded", body.toString().getBytes("UTF-8"));
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                if (worker != this) {
                    return;
                }
                if (answer != null) {
                    cb.handleCloudSqlResponse(answer);
                } else {
                    cb.handleCloudSqlError(error);
                }
            }
        };
        worker.start();
    }

    /** Downloads an item's icon to file and hands both to the callback. */
    public void downloadIcon(final AppItem item, final String iconUrl, final File file) {
        final CloudCallback cb = callback;
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(iconUrl).openConnection();
                    conn.setConnectTimeout(10000);
                    InputStream in = conn.getInputStream();
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    byte[] b = new byte[8192];
                    for (int n; (n = in.read(b)) > 0;) {
                        out.write(b, 0, n);
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    if (cb != null && callback == cb) {
                        cb.onIconDownloaded(item, file);
                    }
                } catch (Exception e) {
                    // the item keeps its default icon
                }
            }
        }.start();
    }

    public synchronized void cancel() {
        worker = null;
    }

    public synchronized void release() {
        cancel();
        callback = null;
    }
}
