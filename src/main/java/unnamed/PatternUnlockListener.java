package unnamed;

import com.belvatro.safe.advancedtools.AppLockViewPattern;

/** The pattern check of the app lock's pattern screen: the stored pattern lets the locked app through; cancel goes home. */
public class PatternUnlockListener implements OnPatternListener {
    private final AppLockViewPattern view;

    public PatternUnlockListener(AppLockViewPattern view) {
        this.view = view;
    }

    public boolean onPattern(String pattern) {
        if (!pattern.equals(PrefUtils.getLockPassword(view, true))) return false;
        AppPrefs.setUnlockedPackage(view, view.pkgName);
        view.isExiting = true;
        LockManager.getInstance(view).hide();
        view.finish();
        return true;
    }

    public void onCancel() {
        view.isExiting = true;
        LockManager.getInstance(view).hide();
        view.exitToHome();
    }
}
