package unnamed;

/** The backup log, as the select screen writes it (see LogsContract). */
public class BackupHistory extends LogsContract {
}
