package unnamed;

/** Told by SmsAppConfig when messages of a thread (or of all threads, id -1) have changed. */
public interface SmsChangeListener {
    void onSmsChanged(long threadId, boolean clearCache);
}
