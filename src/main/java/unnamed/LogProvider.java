package unnamed;

/** The backup log, as the log screen reads it (see LogsContract). */
public class LogProvider extends LogsContract {
}
