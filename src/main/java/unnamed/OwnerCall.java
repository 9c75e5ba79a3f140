package unnamed;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * How the generic listeners, threads and tasks that many screens build (OwnerListener, ScanThread,
 * ScanTask) reach their builder's own code: each has a table from the owner's class name to the
 * name of the owner's static access method that does the job, and calls it with the owner and its
 * other arguments. A screen whose entry is missing gets the generic behaviour; the part that owns a
 * screen adds its entry (one line) with the access method it uses.
 */
final class OwnerCall {
    private OwnerCall() {
    }

    static Map<String, String> table(String... ownerThenMethod) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i + 1 < ownerThenMethod.length; i += 2) m.put(ownerThenMethod[i], ownerThenMethod[i + 1]);
        return m;
    }

    /**
     * Calls the owner's static method of that name whose first parameter takes the owner. Its other
     * parameters are filled from args in order, then from the event (an int parameter gets which,
     * another the source view or dialog). False when there is no such method.
     */
    static boolean call(Object owner, String name, Object[] args, Object source, int which) {
        if (args == null) args = new Object[0]; // new X(owner, null): the owner alone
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
                } catch (Exception e) {
                    Log.e("OwnerCall", name + " of " + c.getSimpleName(), e);
                }
                return true;
            }
        }
        Log.w("OwnerCall", "no " + name + " in " + owner.getClass().getName());
        return false;
    }

    static boolean call(Object owner, Map<String, String> table, Object[] args, Object source, int which) {
        String name = owner == null ? null : table.get(owner.getClass().getSimpleName());
        return name != null && call(owner, name, args, source, which);
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == boolean.class) return Boolean.class;
        return t;
    }
}
