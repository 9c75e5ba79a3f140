package unnamed;

/**
 * Version codes of the last run and of the installed build, read once per process by the splash;
 * -1 until read.
 */
public class VersionState {
    public static int lastVersionCode = -1;
    public static int currentVersionCode = -1;
}
