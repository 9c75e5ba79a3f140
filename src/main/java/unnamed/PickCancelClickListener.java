package unnamed;

import android.view.View;

import com.belvatro.safe.service.PickOptService;

/** "Clear" in the lock window: the typed password and the hint go; the lock stays. */
public class PickCancelClickListener implements View.OnClickListener {
    private final PickOptService service;

    public PickCancelClickListener(PickOptService service) {
        this.service = service;
    }

    public void onClick(View v) {
        PickOptService.getPasswordInput(service).setText("");
        PickOptService.getHintView(service).setText("");
    }
}
