package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.belvatro.safe.sms.ui.SmsSetActivity;

/** A signature is one line: line breaks typed or pasted into it are dropped. */
public class SignatureTextWatcher implements TextWatcher {
    public SignatureTextWatcher(SmsSetActivity activity, EditText editText) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            if (i < s.length() && (s.charAt(i) == '\n' || s.charAt(i) == '\r')) {
                s.delete(i, i + 1);
            }
        }
    }
}
