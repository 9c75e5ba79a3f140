package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.RecipientListActivity;

/** The title's back button closes the recipient picker without picking. */
public class TitleBackListener4 implements View.OnClickListener {
    private final RecipientListActivity activity;

    public TitleBackListener4(RecipientListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
