package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.plantask.PlanDetailView;

/** The protection option choice of the plan screen: the chosen index goes to edata1. */
public class Option3SelectListener implements DialogInterface.OnClickListener {
    private final PlanDetailView view;

    public Option3SelectListener(PlanDetailView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        PlanDetailView.getTask(view).setEdata1(String.valueOf(which));
        PlanDetailView.getOptionEdit(view, 3).setText(view.getResources().getStringArray(R.array.feature_protection_items)[which]);
        dialog.dismiss();
    }
}
