package unnamed;

import android.content.DialogInterface;

import java.util.Map;

/** The empty box offer declined (GridSecretPicActivity dialog 2): it closes. Other owners: see OwnerListener. */
public class ModeDialogCancelListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();

    public ModeDialogCancelListener(Object owner, Object... args) {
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
