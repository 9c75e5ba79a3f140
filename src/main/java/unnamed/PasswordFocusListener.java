package unnamed;

import android.view.View;

import com.belvatro.safe.backup.BackUpChangePassView;

/** A password field of the change-password screen: its row is marked while the field has the focus. */
public class PasswordFocusListener implements View.OnFocusChangeListener {
    private final View row;

    public PasswordFocusListener(BackUpChangePassView view, View row) {
        this.row = row;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        row.setSelected(hasFocus);
    }
}
