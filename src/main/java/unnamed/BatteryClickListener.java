package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** The battery-mode field of the plan screen: lists the battery app's modes. */
public class BatteryClickListener implements FormActionListener {
    private final PlanDetailView view;

    public BatteryClickListener(PlanDetailView view) {
        this.view = view;
    }

    public void onAction(View v) {
        PlanDetailView.showOptionListFor(view, PlanDetailView.getOptionEdit(view, 9).getEditText(), 1000);
    }
}
