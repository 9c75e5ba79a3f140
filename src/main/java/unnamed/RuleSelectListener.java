package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.plantask.PlanDetailView;

/** The start/close app option choice of the plan screen: the chosen index goes to edata1. */
public class RuleSelectListener implements DialogInterface.OnClickListener {
    private final PlanDetailView view;

    public RuleSelectListener(PlanDetailView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        PlanDetailView.getTask(view).setEdata1(String.valueOf(which));
        PlanDetailView.getOptionEdit(view, 5).setText(view.getResources().getStringArray(R.array.feature_rule_items)[which]);
        dialog.dismiss();
    }
}
