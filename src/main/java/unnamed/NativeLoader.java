package unnamed;

import android.util.Log;

/** Loads a native library by name; a library that cannot be loaded is logged, not fatal. */
public class NativeLoader {
    public static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("NativeLoader", "cannot load " + name, e);
            return false;
        }
    }

    public static boolean load(String name) { return loadLibrary(name); }
}
