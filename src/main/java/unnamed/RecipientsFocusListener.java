package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** Typed recipients are kept in the task when the field loses focus. */
public class RecipientsFocusListener implements View.OnFocusChangeListener {
    private final PlanDetailView view;

    public RecipientsFocusListener(PlanDetailView view) {
        this.view = view;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            PlanDetailView.getTask(view).setEdata1(PlanDetailView.getRecipientsEdit(view).getText());
        }
    }
}
