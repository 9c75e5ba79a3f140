package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.NewYearSMSActivity;

/** The title bar's back button of NewYearSMSActivity: closes the screen. */
public class NewYearBackListener implements View.OnClickListener {
    private final NewYearSMSActivity activity;

    public NewYearBackListener(NewYearSMSActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
