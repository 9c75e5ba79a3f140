package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanTaskLog;

/** The delete icon of the plan log's title bar: asks before clearing (dialog 1). */
public class LogActionListener implements View.OnClickListener {
    private final PlanTaskLog activity;

    public LogActionListener(PlanTaskLog activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showDialog(1);
    }
}
