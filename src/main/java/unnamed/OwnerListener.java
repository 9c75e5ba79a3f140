package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * A listener that a screen (its owner) builds for one of its buttons, dialogs or lists. The
 * generic listeners (BackClickListener, DeleteConfirmListener, ...) are built by many screens, each
 * with its own action: the action is the owner's own static access method named in the listener's
 * table for that owner (for example FeeScanActivity.deleteSelectedItems(activity)), called with the
 * owner and the listener's other arguments. The table names the method by the owner's class, so
 * this class does not wait for every owner to build. An owner without an entry gets the listener's
 * fallback (a back listener finishes its screen, a cancel listener leaves the dialog to close).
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

    /**
     * Calls the owner's static method of that name whose first parameter takes the owner. Its other
     * parameters are filled from this listener's arguments, then from the event (the clicked
     * position or button as an int, the dialog or view), in order of type.
     */
    protected boolean callOwner(String name, Object source, int which) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers()) || p.length == 0 || !p[0].isInstance(owner)) continue;
                Object[] values = new Object[p.length];
                values[0] = owner;
                int next = 0;
                boolean ok = true;
                for (int i = 1; i < p.length && ok; i++) {
                    if (next < args.length && (args[next] == null ? !p[i].isPrimitive() : box(p[i]).isInstance(args[next]))) values[i] = args[next++];
                    else if (box(p[i]) == Integer.class) values[i] = which;
                    else if (source != null && p[i].isInstance(source)) values[i] = source;
                    else ok = false;
                }
                if (!ok) continue;
                try {
                    m.setAccessible(true);
                    m.invoke(null, values);
                    return true;
                } catch (Exception e) {
                    Log.e("OwnerListener", name + " of " + c.getSimpleName(), e);
                    return true;
                }
            }
        }
        Log.w("OwnerListener", "no " + name + " in " + owner.getClass().getName());
        return false;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == boolean.class) return Boolean.class;
        return t;
    }

    protected static Map<String, String> table(String... ownerThenMethod) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i + 1 < ownerThenMethod.length; i += 2) m.put(ownerThenMethod[i], ownerThenMethod[i + 1]);
        return m;
    }

    /** Closes the owner screen (an Activity) or dialog. */
    protected void finishOwner() {
        if (owner instanceof Activity) ((Activity) owner).finish();
        else if (owner instanceof Dialog) ((Dialog) owner).dismiss();
    }
}
