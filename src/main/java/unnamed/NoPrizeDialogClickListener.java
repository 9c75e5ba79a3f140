package unnamed;

import android.view.View;

import android.app.Activity;

/** A tap outside the no-prize dialog's content closes the festival screen. */
public class NoPrizeDialogClickListener implements View.OnClickListener {
    private final Activity activity;

    public NoPrizeDialogClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
