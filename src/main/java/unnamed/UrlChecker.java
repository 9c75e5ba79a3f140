package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvatro.safe.qrcode.QRCodeScanActivity;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/** Asks the cloud about a scanned web address (a=urlverdict) and reports on the main thread. */
public class UrlChecker {
    private final UrlCheckCallback callback;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String url;

    public UrlChecker(QRCodeScanActivity activity) {
        this.callback = activity;
        this.context = activity.getApplicationContext();
    }

    public String getUrl() {
        return url;
    }

    /** What the link points to: see ApkDownloader.getLinkType. */
    public static String getMimeType(String url) {
        return ApkDownloader.getLinkType(url);
    }

    public void check(final String url) {
        this.url = url;
        new Thread(new Runnable() {
            public void run() {
                int status = 401;
                String answer = "";
                try {
                    ArrayList params = new ArrayList();
                    params.add(new BasicNameValuePair("a", "urlverdict"));
                    params.add(new BasicNameValuePair("url", url));
                    BgLibScanner.addCommonParams(params, context);
                    answer = BgLibScanner.request(params);
                    status = new JSONObject(answer).optInt("code", 401);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int s = status;
                final String a = answer;
                main.post(new Runnable() {
                    public void run() {
                        callback.handleServerResult(s, a);
                    }
                });
            }
        }, "UrlChecker").start();
    }
}
