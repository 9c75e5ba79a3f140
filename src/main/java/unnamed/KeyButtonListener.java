package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.ui.LockView;

/** The SIM lock's unlock button: the anti-theft password closes the lock. */
public class KeyButtonListener implements View.OnClickListener {
    private final LockView owner;

    public KeyButtonListener(LockView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String typed = LockView.getPasswordEdit(owner).getText().toString();
        String password = AppPrefs.getPassword(owner, false);
        if (password != null && password.equals(typed)) {
            if (LockView.getTimer(owner) != null) LockView.getTimer(owner).cancel();
            LockView.isShowing = false;
            owner.finish();
        } else {
            LockView.getPasswordEdit(owner).setText("");
            ToastUtil.showToast(owner, R.string.lock_wrong_password);
        }
    }
}
