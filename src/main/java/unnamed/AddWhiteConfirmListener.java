package unnamed;

import android.view.View;

import com.belvatro.safe.memoryaccelerate.set.AddWhiteListActivity;

/** The add screen's confirm button: the checked apps join the white list. */
public class AddWhiteConfirmListener implements View.OnClickListener {
    private final AddWhiteListActivity activity;

    public AddWhiteConfirmListener(AddWhiteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addToWhiteList();
    }
}
