package unnamed;

import android.view.View;

import android.app.Activity;

/** A tap on the winning dialog's content is taken, so the screen stays. */
public class WinningDialogContentClickListener implements View.OnClickListener {
    private final Activity activity;

    public WinningDialogContentClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    }
}
