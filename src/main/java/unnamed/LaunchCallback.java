package unnamed;

/** Told when LaunchServices has finished its start-up work. */
public interface LaunchCallback {
    void onLaunchFinished(int launchMode);
}
