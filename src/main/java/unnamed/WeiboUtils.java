package unnamed;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/** The Weibo pages' URL forms: parameters to a query string, and a redirect URL's parameters back. */
public class WeiboUtils {

    public static String encodeUrl(WeiboParams params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    /** The query's and the fragment's parameters (the token comes back in the fragment). */
    public static Bundle parseUrl(String url) {
        Bundle values = new Bundle();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q >= 0) {
            decodeInto(url.substring(q + 1, h > q ? h : url.length()), values);
        }
        if (h >= 0) {
            decodeInto(url.substring(h + 1), values);
        }
        return values;
    }

    private static void decodeInto(String query, Bundle values) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.putString(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
