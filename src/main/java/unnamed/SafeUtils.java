package unnamed;

/** Checks on package names. */
public final class SafeUtils {
    private SafeUtils() {
    }

    /** Packages of the platform itself, which a report may not carry logs for. */
    public static boolean isSystemPackage(String packageName) {
        return packageName != null && (packageName.equals("android") || packageName.startsWith("com.android.")
                || packageName.startsWith("com.google.android."));
    }
}
