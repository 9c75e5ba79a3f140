package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.CommonCodeListActivity;

/** The title bar's back button of CommonCodeListActivity: closes the screen. */
public class CommonCodeBackListener implements View.OnClickListener {
    private final CommonCodeListActivity activity;

    public CommonCodeBackListener(CommonCodeListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
