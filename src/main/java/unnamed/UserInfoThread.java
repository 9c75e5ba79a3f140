package unnamed;

import android.os.Message;

import com.belvatro.safe.main.ConnectWeiboView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * After the login: reads the user's name (users/show) and posts the share screen's statuses
 * (statuses/update) with the new token, then tells the screen (message 1 with the name, or 2
 * with the error).
 */
public class UserInfoThread extends Thread {
    private final ConnectWeiboView view;
    private final String uid;

    public UserInfoThread(ConnectWeiboView view, String uid) {
        this.view = view;
        this.uid = uid;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        try {
            String token = WeiboApi.getInstance().getAccessToken().getToken();
            WeiboParams show = new WeiboParams();
            show.put("uid", uid);
            show.put("access_token", token);
            JSONObject user = new JSONObject(request("GET", WeiboApi.API_URL + "users/show.json?" + WeiboUtils.encodeUrl(show), null));
            ArrayList statuses = ConnectWeiboView.getStatusList(view);
            if (statuses != null) {
                for (Object status : statuses) {
                    WeiboParams post = new WeiboParams();
                    post.put("access_token", token);
                    post.put("status", String.valueOf(status));
                    request("POST", WeiboApi.API_URL + "statuses/update.json", WeiboUtils.encodeUrl(post));
                }
            }
            msg.what = 1;
            msg.obj = user.optString("screen_name");
        } catch (Exception e) {
            msg.what = 2;
            msg.obj = String.valueOf(e.getMessage());
        }
        ConnectWeiboView.getHandler(view).sendMessage(msg);
    }

    private static String request(String method, String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (form != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
        }
        if (code >= 400) {
            throw new java.io.IOException("HTTP " + code);
        }
        return body.toString("UTF-8");
    }
}
