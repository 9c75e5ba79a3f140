package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * A listener that a screen (its owner) builds for one of its buttons, dialogs or lists. The
 * generic listeners (BackClickListener, DeleteConfirmListener, ...) are built by many screens, each
 * with its own action: the owner's static access method that its table names for that owner (for
 * example "FeeScanActivity", "deleteSelectedItems"), see OwnerCall. An owner without an entry gets
 * the listener's fallback (a back listener finishes its screen, a cancel listener leaves the dialog
 * to close by itself).
 */
public abstract class OwnerListener implements View.OnClickListener, DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, AdapterView.OnItemClickListener {
    protected final Object owner;
    protected final Object[] args;

    protected OwnerListener(Object owner, Object... args) {
        this.owner = owner;
        this.args = args;
    }

    /** owner class simple name -> name of its static access method that does this listener's job. */
    protected abstract Map<String, String> actions();

    /** What is done for an owner without an entry in actions(). */
    protected void fallback(Object source, int which) {
    }

    private void act(Object source, int which) {
        String method = owner == null ? null : actions().get(owner.getClass().getSimpleName());
        if (method == null || !callOwner(method, source, which)) fallback(source, which);
    }

    public void onClick(View v) { act(v, -1); }
    public void onClick(DialogInterface dialog, int which) { act(dialog, which); }
    public void onCancel(DialogInterface dialog) { act(dialog, DialogInterface.BUTTON_NEGATIVE); }
    public void onDismiss(DialogInterface dialog) { act(dialog, DialogInterface.BUTTON_NEGATIVE); }
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) { act(v, position); }

    /** Calls the owner's access method of that name (see OwnerCall). */
    protected boolean callOwner(String name, Object source, int which) {
        return OwnerCall.call(owner, name, args, source, which);
    }

    protected static Map<String, String> table(String... ownerThenMethod) { return OwnerCall.table(ownerThenMethod); }

    /** Closes the owner screen (an Activity) or dialog. */
    protected void finishOwner() {
        if (owner instanceof Activity) ((Activity) owner).finish();
        else if (owner instanceof Dialog) ((Dialog) owner).dismiss();
    }
}
