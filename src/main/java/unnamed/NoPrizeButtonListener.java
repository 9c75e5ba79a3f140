package unnamed;

import android.view.View;

import android.app.Activity;

/** The no-prize dialog's button closes the festival screen. */
public class NoPrizeButtonListener implements View.OnClickListener {
    private final Activity activity;

    public NoPrizeButtonListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
