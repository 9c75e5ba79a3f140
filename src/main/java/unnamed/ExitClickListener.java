package unnamed;

import com.belvatro.safe.advancedtools.AppLockView;

import java.util.Map;

/** The exit button of the app lock screen (AppLockView): home instead of the locked app. Other owners: see OwnerListener. */
public class ExitClickListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();

    public ExitClickListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }

    @Override
    protected void fallback(Object source, int which) {
        if (owner instanceof AppLockView) {
            ((AppLockView) owner).isExiting = true;
            ((AppLockView) owner).exitToHome();
        } else {
            finishOwner();
        }
    }
}
