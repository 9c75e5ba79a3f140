package unnamed;

import android.view.View;

import com.belvatro.safe.memoryaccelerate.set.AddWhiteListActivity;

/** The add screen's back button: it closes, adding nothing. */
public class AddWhiteBackListener implements View.OnClickListener {
    private final AddWhiteListActivity activity;

    public AddWhiteBackListener(AddWhiteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
