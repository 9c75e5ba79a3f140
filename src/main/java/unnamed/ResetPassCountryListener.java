package unnamed;

import android.view.View;

import com.belvatro.safe.backup.BackUpResetPassView;

/** The password reset screen's country field: shows the country list. */
public class ResetPassCountryListener implements FormActionListener {
    private final BackUpResetPassView view;

    public ResetPassCountryListener(BackUpResetPassView view) {
        this.view = view;
    }

    @Override
    public void onAction(View v) {
        CountryPickerListener.show(view);
    }
}
