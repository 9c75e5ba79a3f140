package unnamed;

import android.content.DialogInterface;

import java.util.Map;

/** Cancel of a lock-time choice: the dialog closes. Other owners: see OwnerListener. */
public class LockTimeCancelListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();

    public LockTimeCancelListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }

    @Override
    protected void fallback(Object source, int which) {
        if (source instanceof DialogInterface) ((DialogInterface) source).dismiss();
    }
}
