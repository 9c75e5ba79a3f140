package unnamed;

/** Told by SafeManagerService each time another app comes to the front. */
public interface AppChangeWatcher {
	void onAppChanged(String packageName, boolean isLauncher);

	void release();
}
