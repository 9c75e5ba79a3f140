package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpLoginView;
import com.belvatro.safe.backup.BackUpRegisterView;
import com.belvatro.safe.backup.BackUpResetPassView;
import com.belvatro.safe.view.FormOperationEdit;

/**
 * The country list of the account screens: the country chosen puts its entry ("+86 中国") in the
 * screen's country field.
 */
public class CountryPickerListener implements DialogInterface.OnClickListener {
    private final Object view;

    public CountryPickerListener(BackUpRegisterView view) {
        this.view = view;
    }

    public CountryPickerListener(BackUpLoginView view) {
        this.view = view;
    }

    public CountryPickerListener(BackUpResetPassView view) {
        this.view = view;
    }

    /** The country code of a country entry (its part before the space). */
    public static String code(String entry) {
        int space = entry.indexOf(' ');
        return space < 0 ? entry : entry.substring(0, space);
    }

    /** Shows the country list for the login or password reset screen. */
    static void show(BackUpLoginView v) {
        new AlertDialogBuilder(v).setTitle(R.string.backup_choose_country)
                .setItems(R.array.backup_country_names, new CountryPickerListener(v)).show();
    }

    static void show(BackUpResetPassView v) {
        new AlertDialogBuilder(v).setTitle(R.string.backup_choose_country)
                .setItems(R.array.backup_country_names, new CountryPickerListener(v)).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (view instanceof BackUpRegisterView) {
            BackUpRegisterView v = (BackUpRegisterView) view;
            BackUpRegisterView.getCountryCodeEdit(v).setText(BackUpRegisterView.getCountryCodeArray(v)[which]);
        } else if (view instanceof BackUpLoginView) {
            BackUpLoginView v = (BackUpLoginView) view;
            BackUpLoginView.setCountryIndex(which);
            BackUpLoginView.getCountryField(v).setText(v.countryCodes[which]);
        } else {
            BackUpResetPassView v = (BackUpResetPassView) view;
            BackUpResetPassView.setSelectedCountryIndex(which);
            BackUpResetPassView.getCountryCodeEdit(v).setText(BackUpResetPassView.getCountryCodes(v)[which]);
        }
    }
}
