package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Keeps a number field to digits: anything else typed or pasted is removed. */
public class DigitsTextWatcher implements TextWatcher {
	private final EditText field;

	public DigitsTextWatcher(Context context, EditText field) {
		this.field = field;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		for (int i = s.length() - 1; i >= 0; i--) {
			if (i < s.length() && !Character.isDigit(s.charAt(i))) s.delete(i, i + 1);
		}
	}
}
