package unnamed;

/**
 * Told when a safe-center task has run.
 */
public interface TaskListener {
    void onTaskFinished(SafeTask task);
}
