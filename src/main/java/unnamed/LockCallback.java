package unnamed;

import com.belvatro.safe.service.AppLockService;

/** The app lock window's pattern check: the stored pattern lets the locked app through; cancel goes home. */
public class LockCallback implements OnPatternListener {
    private final AppLockService service;

    public LockCallback(AppLockService service) {
        this.service = service;
    }

    public boolean onPattern(String pattern) {
        if (!pattern.equals(AppPrefs.getPrivacyPattern(service, true))) return false;
        AppPrefs.setUnlockedPackage(service, AppLockService.getLockedPackage(service));
        AppLockService.hide(service);
        return true;
    }

    public void onCancel() {
        AppLockService.leave(service);
    }
}
