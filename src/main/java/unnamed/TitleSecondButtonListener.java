package unnamed;

import android.view.View;

import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

/** The title bar's second edit button of the secret picture box: select none. */
public class TitleSecondButtonListener implements View.OnClickListener {
    private final GridSecretPicActivity activity;

    public TitleSecondButtonListener(GridSecretPicActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        GridSecretPicActivity.selectAllOf(activity, false);
    }
}
