package unnamed;

/** Leaving the forced acceleration's result: its run is forgotten. */
public class ExitHelper {
    public static void cleanUp() {
        AppLaunchState.killedCount = 0;
        AppLaunchState.savedTime = "0分钟";
        AppLaunchState.pendingAccelerate = false;
    }
}
