package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.view.AboutSetActivity;

/** A link in the about box: opened by whatever app handles it (browser, mail). */
public class UrlSpanClickListener extends ClickableSpan {
    private final AboutSetActivity activity;
    private final URLSpan span;

    public UrlSpanClickListener(AboutSetActivity activity, URLSpan span) {
        this.activity = activity;
        this.span = span;
    }

    @Override
    public void onClick(View widget) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL())));
        } catch (Exception e) {
            ToastUtil.show(activity.getApplicationContext(), R.string.agg_web_broken);
        }
    }
}
