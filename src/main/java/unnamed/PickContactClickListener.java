package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.sms.ui.CreateMessageActivity;
import com.belvatro.safe.sms.ui.RecipientListActivity;

/** Opens the contact and call log picker (request 1). */
public class PickContactClickListener implements View.OnClickListener {
    private final CreateMessageActivity activity;

    public PickContactClickListener(CreateMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, RecipientListActivity.class), 1);
    }
}
