package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvatro.safe.main.ConnectWeiboView;

/** Keeps the login pages inside the share screen's WebView. */
public class LoginWebClient extends WebViewClient {
    private final ConnectWeiboView view;

    public LoginWebClient(ConnectWeiboView view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
