package unnamed;

import android.view.View;

import com.belvatro.safe.backup.BackUpLoginView;

/** The login screen's password field: its row is marked while the field has the focus. */
public class PhoneFocusListener implements View.OnFocusChangeListener {
    private final BackUpLoginView view;

    public PhoneFocusListener(BackUpLoginView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        BackUpLoginView.getPhoneRow(view).setSelected(hasFocus);
    }
}
