package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvatro.safe.backup.BackupSecretView;

/**
 * The privacy note's links: a link to one of its own pages (by file name) shows that page from
 * the raw resources; any other link opens in the browser.
 */
public class HtmlPageWebViewClient extends WebViewClient {
    private final BackupSecretView view;

    public HtmlPageWebViewClient(BackupSecretView view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView web, String url) {
        String[] files = BackupSecretView.getHtmlFiles(view);
        for (int i = 0; i < files.length; i++) {
            if (url.endsWith(files[i])) {
                int res = BackupSecretView.getResIds(view)[i];
                BackupSecretView.setCurrentResId(view, res);
                return BackupSecretView.loadPageOf(view, res);
            }
        }
        ToastUtil.openActivity(view, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
