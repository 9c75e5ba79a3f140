package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.Pickproof2;
import com.belvatro.safe.pickproof.Pickproof3;

/** Saves the anti-theft password typed twice alike, then the safe-phone page. */
public class Pickproof2NextClickListener implements View.OnClickListener {
    private final Pickproof2 page;

    public Pickproof2NextClickListener(Pickproof2 page) {
        this.page = page;
    }

    public void onClick(View v) {
        String password = page.passwordEdit.getText().toString().trim();
        if (password.length() == 0) {
            ToastUtil.showToast(page.getApplicationContext(), R.string.pickproof_password_empty);
        } else if (!password.equals(page.confirmEdit.getText().toString().trim())) {
            ToastUtil.showToast(page.getApplicationContext(), R.string.pickproof_password_mismatch);
        } else {
            AppPrefs.setPassword(page, password, false);
            AppPrefs.setSetupDone(page, true);
            page.startActivity(new Intent(page, Pickproof3.class));
            page.finish();
        }
    }
}
