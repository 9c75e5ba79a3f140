package unnamed;

import android.view.View;

import com.belvatro.safe.view.SetCenterNew;

/** The title bar's back button of SetCenterNew: closes the screen. */
public class SetCenterNewTitleListener implements View.OnClickListener {
    private final SetCenterNew activity;

    public SetCenterNewTitleListener(SetCenterNew activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
