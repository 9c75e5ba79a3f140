package unnamed;

import android.os.Binder;

import com.belvatro.safe.main.rebuild.LaunchServices;

/** The binder a main screen gets from LaunchServices: the service itself, in the same process. */
public class LaunchBinder extends Binder {
    private final LaunchServices service;

    public LaunchBinder(LaunchServices service) {
        this.service = service;
    }

    public LaunchServices getService() {
        return service;
    }
}
