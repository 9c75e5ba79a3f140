package unnamed;

import android.view.View;

import com.belvatro.safe.backup.BackUpLoginView;

/** The login screen's country field: shows the country list. */
public class CountryChangeListener implements FormActionListener {
    private final BackUpLoginView view;

    public CountryChangeListener(BackUpLoginView view) {
        this.view = view;
    }

    @Override
    public void onAction(View v) {
        CountryPickerListener.show(view);
    }
}
