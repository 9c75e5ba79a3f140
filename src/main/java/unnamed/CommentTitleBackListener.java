package unnamed;

import android.app.Activity;
import android.view.View;

/** The comment screen's back button: closes it. */
public class CommentTitleBackListener implements View.OnClickListener {
    private final Activity activity;

    public CommentTitleBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
