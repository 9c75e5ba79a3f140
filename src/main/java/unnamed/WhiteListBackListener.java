package unnamed;

import android.view.View;

import com.belvatro.safe.memoryaccelerate.set.WhiteListActivity;

/** The white list's back button: the screen closes. */
public class WhiteListBackListener implements View.OnClickListener {
    private final WhiteListActivity activity;

    public WhiteListBackListener(WhiteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
