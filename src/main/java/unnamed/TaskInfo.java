package unnamed;

/** A running app in the task manager: its name and package, a system app or not, kept alive or not. */
public class TaskInfo {
    private final String label;
    private final String packageName;
    private final boolean systemProcess;
    private boolean whiteListed;
    /** The user confirmed that this system process may be ended. */
    public boolean confirmed;
    /** Always kept (the process white list, this app): it cannot be unchecked. */
    public boolean pinned;

    public TaskInfo(String label, String packageName, boolean systemProcess) {
        this.label = label;
        this.packageName = packageName;
        this.systemProcess = systemProcess;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSystemProcess() {
        return systemProcess;
    }

    public boolean isWhiteListed() {
        return whiteListed;
    }

    public void setWhiteListed(boolean whiteListed) {
        this.whiteListed = whiteListed;
    }
}
