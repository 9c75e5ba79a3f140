package unnamed;

import android.view.View;

import android.app.Activity;

/** A tap on the no-prize dialog's content is taken, so the screen stays. */
public class NoPrizeContentClickListener implements View.OnClickListener {
    private final Activity activity;

    public NoPrizeContentClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    }
}
