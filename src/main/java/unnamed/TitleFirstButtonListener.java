package unnamed;

import android.view.View;

import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

/** The title bar's first edit button of the secret picture box: select every item. */
public class TitleFirstButtonListener implements View.OnClickListener {
    private final GridSecretPicActivity activity;

    public TitleFirstButtonListener(GridSecretPicActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        GridSecretPicActivity.selectAllOf(activity, true);
    }
}
