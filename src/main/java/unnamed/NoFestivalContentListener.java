package unnamed;

import android.view.View;

import com.belvatro.safe.desktop.animal.DesktopNoFestivalActivity;

/** A tap on the no-festival dialog's content is taken, so the screen stays. */
public class NoFestivalContentListener implements View.OnClickListener {
    private final DesktopNoFestivalActivity activity;

    public NoFestivalContentListener(DesktopNoFestivalActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    }
}
