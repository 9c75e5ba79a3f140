package unnamed;

import android.app.Activity;
import android.view.View;

/** The running apps screen's back button: the screen closes. */
public class ProcessBackClickListener implements View.OnClickListener {
    private final Activity a;

    public ProcessBackClickListener(Activity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        a.finish();
    }
}
