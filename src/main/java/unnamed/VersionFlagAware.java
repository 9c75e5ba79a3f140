package unnamed;

/** Receives the flag telling that the app was just upgraded. */
public interface VersionFlagAware {
	void setVersionFlag(boolean versionFlag);
}
