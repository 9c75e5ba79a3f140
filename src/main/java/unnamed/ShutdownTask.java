package unnamed;

import com.belvatro.safe.receiver.AutoStartReceiver;

/**
 * At shutdown: notes whether the protection was on, so that the next boot starts it and reports
 * the uptime (AutoStartReceiver reads it back as isBootHandled).
 */
public class ShutdownTask extends Thread {
    private final AutoStartReceiver receiver;

    public ShutdownTask(AutoStartReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        GuideStateChecker.setBootHandled(receiver.context, PrefUtils.isServiceEnabled(receiver.context));
    }
}
