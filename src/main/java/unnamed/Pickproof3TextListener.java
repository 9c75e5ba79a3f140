package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvatro.safe.pickproof.Pickproof3;

/** The safe-phone field keeps digits (and a leading +) only, as a pasted "138-0013 8000" is typed. */
public class Pickproof3TextListener implements TextWatcher {
    public Pickproof3TextListener(Pickproof3 page) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String digits = text.replaceAll("[^0-9+]", "");
        if (!digits.equals(text)) s.replace(0, s.length(), digits);
    }
}
