package unnamed;

import com.belvatro.safe.receiver.AutoStartReceiver;

/** The boot receiver's work off the main thread: reads and reports the uptime since boot. */
public class BootTask extends Thread {
    private final AutoStartReceiver receiver;

    public BootTask(AutoStartReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        AutoStartReceiver.recordUptime(receiver);
    }
}
