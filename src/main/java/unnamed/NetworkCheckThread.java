package unnamed;

import com.belvatro.safe.receiver.ConnectionChangeReceiver;

/**
 * On WiFi, brings the virus library up to date without asking (the update is sent over WiFi only
 * to spare mobile data).
 */
public class NetworkCheckThread extends Thread {
    private final ConnectionChangeReceiver receiver;

    public NetworkCheckThread(ConnectionChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        new BgLibScanner(receiver.context).updateLibrary(0);
    }
}
