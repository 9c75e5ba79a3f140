package unnamed;

import android.webkit.CookieManager;

/**
 * The Weibo open platform as the share screen uses it: the app's key and secret, the authorize
 * page, the redirect the token comes back on, the session's token. The hosts take their scheme and
 * host from the setting belvatro.server.
 */
public class WeiboApi {
    public static final String APP_KEY = "belvatro_weibo_app";
    static final String HOST = System.getProperty("belvatro.server", "https://api.weibo.com");
    public static final String AUTH_URL = HOST + "/oauth2/authorize";
    public static final String API_URL = HOST + "/2/";
    static final String REDIRECT_URL = System.getProperty("belvatro.server", "http://www.vendor.example") + "/weibo/callback";

    private static WeiboApi instance;
    private static String appKey = APP_KEY;
    private String appSecret = "";
    private AccessToken accessToken;

    public static synchronized WeiboApi getInstance() {
        if (instance == null) {
            instance = new WeiboApi();
        }
        return instance;
    }

    public static String getAppKey() {
        return appKey;
    }

    public void init(String key, String secret) {
        appKey = key;
        appSecret = secret == null ? "" : secret;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getRedirectUrl() {
        return REDIRECT_URL;
    }

    /** Drops the page's old login cookies, so the authorize page asks again. */
    public void setCookieDomain(String domain) {
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(domain, "");
    }

    public boolean isSessionValid() {
        return accessToken != null && accessToken.getToken() != null && accessToken.getToken().length() > 0
                && (accessToken.getExpiresAt() == 0 || System.currentTimeMillis() < accessToken.getExpiresAt());
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken token) {
        accessToken = token;
    }
}
