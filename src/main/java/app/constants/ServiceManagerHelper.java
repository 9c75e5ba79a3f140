/*
 * Looks up system services by name through the hidden android.os.ServiceManager class, which a
 * static initializer resolves once by reflection. lookupService returns null when the class or
 * method could not be resolved or when the call fails.
 */
package app.constants;

import android.os.IBinder;

import java.lang.reflect.Method;

public final class ServiceManagerHelper {
    private static Method checkServiceMethod;

    static {
        // Resolve the hidden android.os.ServiceManager methods via reflection
        try {
            Class<?> clazz = Class.forName("android.os.ServiceManager");
            // checkService is stored before the other two lookups, so a later failure on
            // addService or getService still leaves it set.
            checkServiceMethod = clazz.getDeclaredMethod("checkService", new Class[] {String.class});
            clazz.getDeclaredMethod("addService", new Class[] {String.class, android.os.IBinder.class});
            clazz.getDeclaredMethod("getService", new Class[] {String.class});
        } catch (Exception ex) {
            // ignored
        }
    }

    private static Object invokeStatic(Method method, Object... args) {
        Object result = null;
        if (method != null) {
            try {
                // A static method takes null as its receiver. Any exception from the call is
                // swallowed, and null is returned.
                result = method.invoke(null, args);
            } catch (Exception ex) {
            }
        }
        return result;
    }

    public static android.os.IBinder lookupService(String name) {
        return (android.os.IBinder) invokeStatic(checkServiceMethod, name);
    }
}
