package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.plantask.PlanDetailView;

/** The sleep option choice of the plan screen: the chosen index goes to edata1. */
public class Option0SelectListener implements DialogInterface.OnClickListener {
    private final PlanDetailView view;

    public Option0SelectListener(PlanDetailView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        PlanDetailView.getTask(view).setEdata1(String.valueOf(which));
        PlanDetailView.getOptionEdit(view, 0).setText(view.getResources().getStringArray(R.array.feature_sleep_items)[which]);
        dialog.dismiss();
    }
}
