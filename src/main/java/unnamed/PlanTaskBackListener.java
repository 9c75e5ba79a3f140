package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanTaskAdd;

/** The title bar's back button of PlanTaskAdd: closes the screen. */
public class PlanTaskBackListener implements View.OnClickListener {
    private final PlanTaskAdd activity;

    public PlanTaskBackListener(PlanTaskAdd activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
