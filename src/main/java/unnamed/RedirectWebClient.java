package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvatro.safe.main.ConnectWeiboView;

/**
 * The authorize page's client: when the page goes to the app's redirect URL (carrying the token
 * or the error), the share screen takes the result and the redirect is not loaded. A page that
 * cannot be loaded closes the screen.
 */
public class RedirectWebClient extends WebViewClient {
    private final ConnectWeiboView view;

    public RedirectWebClient(ConnectWeiboView view, Object unused) {
        this.view = view;
    }

    private boolean isRedirect(String url) {
        return url != null && url.startsWith(ConnectWeiboView.getWeiboInstance(view).getRedirectUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (isRedirect(url)) {
            ConnectWeiboView.dispatchAuthResult(view, webView, url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (isRedirect(url)) {
            webView.stopLoading();
            ConnectWeiboView.dispatchAuthResult(view, webView, url);
            return;
        }
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        ToastUtil.showToast(view, description);
        view.finish();
    }
}
