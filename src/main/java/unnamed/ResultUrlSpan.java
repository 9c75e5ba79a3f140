package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import com.belvatro.safe.positivedefense.TyuPopupActivity;

/**
 * A link in the scan result: an APK goes to the active defense popup (download and cloud verdict),
 * any other address to the browser.
 */
public class ResultUrlSpan extends URLSpan {
    private final Activity activity;

    public ResultUrlSpan(Activity activity, String url) {
        super(url);
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        open(activity, getURL());
    }

    static void open(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (ApkDownloader.APK_TYPE.equals(ApkDownloader.getLinkType(url))) {
            intent.setClass(activity, TyuPopupActivity.class);
        }
        ToastUtil.startActivitySafely(activity, intent);
    }
}
