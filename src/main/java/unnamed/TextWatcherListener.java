package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvatro.safe.service.PickOptService;

/** Typing in the lock window clears its "wrong password" hint. */
public class TextWatcherListener implements TextWatcher {
    private final PickOptService service;

    public TextWatcherListener(PickOptService service) {
        this.service = service;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        PickOptService.getHintView(service).setText("");
    }
}
