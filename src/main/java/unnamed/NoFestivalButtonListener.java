package unnamed;

import android.view.View;

import com.belvatro.safe.desktop.animal.DesktopNoFestivalActivity;

/** The no-festival dialog's button closes the screen. */
public class NoFestivalButtonListener implements View.OnClickListener {
    private final DesktopNoFestivalActivity activity;

    public NoFestivalButtonListener(DesktopNoFestivalActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
