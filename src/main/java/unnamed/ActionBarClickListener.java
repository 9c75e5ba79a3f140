package unnamed;

import android.content.ContentUris;
import android.view.View;

import com.belvatro.safe.plantask.PlanTaskView;

import java.util.ArrayList;

/** The delete button of the plan list's select mode: deletes the selected plans. */
public class ActionBarClickListener implements View.OnClickListener {
    private final PlanTaskView view;

    public ActionBarClickListener(PlanTaskView view) {
        this.view = view;
    }

    public void onClick(View v) {
        ArrayList ids = PlanTaskView.getSelectedIds(view);
        for (Object id : ids) {
            view.getContentResolver().delete(ContentUris.withAppendedId(PlanContract.CONTENT_URI, (Integer) id), null, null);
        }
        ids.clear();
        PlanTaskView.exitSelectModeFor(view);
        PlanTaskView.refreshList(view);
        PlanTaskView.notifyPlanChangedFor(view);
    }
}
