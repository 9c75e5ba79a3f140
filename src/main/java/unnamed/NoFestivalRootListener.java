package unnamed;

import android.view.View;

import com.belvatro.safe.desktop.animal.DesktopNoFestivalActivity;

/** A tap outside the no-festival dialog's content closes the screen. */
public class NoFestivalRootListener implements View.OnClickListener {
    private final DesktopNoFestivalActivity activity;

    public NoFestivalRootListener(DesktopNoFestivalActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
