package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.belvatro.safe.main.MainPageActivity;

/**
 * The title's visit button opens the vendor's site (the one the server named last) in the browser.
 */
public class TitleVisitClickListener implements View.OnClickListener {

    private final MainPageActivity activity;

    public TitleVisitClickListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String site = PrefUtils.getVipSite(activity);
        if (TextUtils.isEmpty(site)) {
            site = System.getProperty("belvatro.server", "http://m.vendor.example") + "/";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(site));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
