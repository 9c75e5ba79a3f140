package unnamed;

import android.view.View;

import com.belvatro.safe.memoryaccelerate.set.AddWhiteListActivity;

/** The add screen's confirm button: the checked apps join the white list. */
public class AddWhiteConfirmListener implements View.OnClickListener {
    private final AddWhiteListActivity a;

    public AddWhiteConfirmListener(AddWhiteListActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        a.addToWhiteList();
    }
}
