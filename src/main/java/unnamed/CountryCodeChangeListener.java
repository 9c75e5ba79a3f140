package unnamed;

import android.view.View;

import com.belvatro.safe.backup.BackUpRegisterView;

/** The registration screen's country field: shows its country list (dialog 100). */
public class CountryCodeChangeListener implements FormActionListener {
    private final BackUpRegisterView view;

    public CountryCodeChangeListener(BackUpRegisterView view) {
        this.view = view;
    }

    @Override
    public void onAction(View v) {
        view.showDialog(100);
    }
}
