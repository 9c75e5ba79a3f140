package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps a field's text as it is: every edit is refused. */
public class ReadOnlyInputFilter implements InputFilter {
    public ReadOnlyInputFilter() {
    }

    public ReadOnlyInputFilter(Object owner) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return dest.subSequence(dstart, dend);
    }
}
