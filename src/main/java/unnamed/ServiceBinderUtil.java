package unnamed;

import android.os.IBinder;

import java.lang.reflect.Method;

/** Gets a hidden system service interface (such as ITelephony) through ServiceManager. */
public class ServiceBinderUtil {

	/** The interface from stubClass.asInterface(ServiceManager.getService(name)), or null. */
	public static Object getService(String name, String stubClass) {
		try {
			Class<?> serviceManager = Class.forName("android.os.ServiceManager");
			IBinder binder = (IBinder) serviceManager.getMethod("getService", String.class).invoke(null, name);
			if (binder == null) {
				return null;
			}
			Method asInterface = Class.forName(stubClass).getMethod("asInterface", IBinder.class);
			return asInterface.invoke(null, binder);
		} catch (Throwable t) {
			return null;
		}
	}
}
