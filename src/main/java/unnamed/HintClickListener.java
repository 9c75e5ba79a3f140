package unnamed;

import android.view.View;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.service.PickOptService;
import com.belvatro.safe.systemservice.TelephoneInfoUtil;

/**
 * "Unlock" in the lock window: the anti-theft password unlocks; a wrong one is counted, shown,
 * and (style 1, with a front camera) the person typing it is photographed.
 */
public class HintClickListener implements View.OnClickListener {
    private final PickOptService service;

    public HintClickListener(PickOptService service) {
        this.service = service;
    }

    public void onClick(View v) {
        EditText input = PickOptService.getPasswordInput(service);
        if (input.getText().toString().trim().equals(AppPrefs.getPassword(service, false))) {
            unlock(service);
            return;
        }
        int tries = PickOptService.setRetryCount(service, PickOptService.getRetryCount(service) + 1);
        input.setText("");
        PickOptService.getHintView(service).setText(service.getString(R.string.pickproof_wrong_password) + " (" + tries + ")");
        if (PickOptService.isCameraAvailable(service) && !PickOptService.isUnlockPending(service)) {
            PickOptService.setUnlockPending(service, true);
            PickOptService.getCameraHelper(service).takePicture(service);
        }
    }

    /**
     * The owner unlocked: the windows go, the lock is no longer restored at boot, the SIM in the
     * phone becomes the bound one, and the service ends.
     */
    static void unlock(PickOptService service) {
        View root = PickOptService.getRootView(service);
        if (root != null && root.getParent() != null) service.windowManager.removeView(root);
        View background = PickOptService.getBackgroundView(service);
        if (background != null && background.getParent() != null) service.windowManager.removeView(background);
        PatternLockHelper.getInstance(service).dismiss();
        GuideStateChecker.setPickOptEnabled(service, false);
        AppPrefs.setSimChangeRecorded(service, false);
        String imsi = TelephoneInfoUtil.getSubscriberId(service);
        if (imsi != null) AppPrefs.setSubscriberId(service, imsi);
        service.stopSelf();
    }
}
