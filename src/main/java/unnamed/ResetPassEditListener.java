package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvatro.safe.backup.BackUpResetPassView;

/** The password reset screen's confirm field: what is typed is the confirmation "next" checks. */
public class ResetPassEditListener implements TextWatcher {
    private final BackUpResetPassView view;

    public ResetPassEditListener(BackUpResetPassView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        BackUpResetPassView.setConfirmPassword(view, s.toString());
    }
}
