package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.ImageWatchActivity;

/** The picture viewer's back button. */
public class BackClickListener3 implements View.OnClickListener {
    private final ImageWatchActivity activity;

    public BackClickListener3(ImageWatchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
