package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.plantask.NewYearSMSActivity;
import com.belvatro.safe.plantask.PlanDetailView;

/** The button of the message field of a group-SMS plan: picks a greeting (it comes back with result 102). */
public class GreetingClickListener implements FormActionListener {
    private final PlanDetailView view;

    public GreetingClickListener(PlanDetailView view) {
        this.view = view;
    }

    public void onAction(View v) {
        view.startActivityForResult(new Intent(view, NewYearSMSActivity.class), 102);
    }
}
