package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.belvatro.safe.plantask.AppSingleSelect;
import com.belvatro.safe.plantask.PlanDetailView;
import com.belvatro.safe.plantask.SelectAppReceiver;

/**
 * The app field of a start/close-app plan: lists the installed apps; the pick comes back as the
 * com.belvatro.safe.selectoneapp broadcast.
 */
public class ExtraClickListener implements FormActionListener {
    private final PlanDetailView view;

    public ExtraClickListener(PlanDetailView view) {
        this.view = view;
    }

    public void onAction(View v) {
        if (view.selectAppReceiver == null) {
            view.selectAppReceiver = new SelectAppReceiver(view);
            view.registerReceiver(view.selectAppReceiver, new IntentFilter("com.belvatro.safe.selectoneapp"));
        }
        view.startActivity(new Intent(view, AppSingleSelect.class));
    }
}
