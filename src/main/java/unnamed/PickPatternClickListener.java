package unnamed;

import android.view.View;

import com.belvatro.safe.service.PickOptService;

/** "Pattern" in the lock window: the pattern check takes the text panel's place. */
public class PickPatternClickListener implements View.OnClickListener {
    private final PickOptService service;

    public PickPatternClickListener(PickOptService service) {
        this.service = service;
    }

    public void onClick(View v) {
        service.windowManager.removeView(PickOptService.getRootView(service));
        PickOptService.showUnlockView(service, true);
    }
}
