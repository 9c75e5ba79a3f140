package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps a field to at most max characters: what is typed beyond is dropped. */
public class MaxLengthWatcher implements TextWatcher {
    private final int max;

    public MaxLengthWatcher(int max) {
        this.max = max;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        if (s.length() > max) s.delete(max, s.length());
    }
}
