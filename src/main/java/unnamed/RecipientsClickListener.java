package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.plantask.FestivalSmsContact;

import com.belvatro.safe.plantask.PlanDetailView;

/** The contacts button of the recipients field: picks contacts (they come back with result 101). */
public class RecipientsClickListener implements FormActionListener {
    private final PlanDetailView view;

    public RecipientsClickListener(PlanDetailView view) {
        this.view = view;
    }

    public void onAction(View v) {
        view.startActivityForResult(new Intent(view, FestivalSmsContact.class), 101);
    }
}
