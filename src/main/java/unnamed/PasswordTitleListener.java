package unnamed;

import android.view.View;

import com.belvatro.safe.vipcenter.VipSetPasswordActivity;

/** The back button of the password set-up: as the back key. */
public class PasswordTitleListener implements View.OnClickListener {
    private final VipSetPasswordActivity activity;

    public PasswordTitleListener(VipSetPasswordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onBackPressed();
    }
}
