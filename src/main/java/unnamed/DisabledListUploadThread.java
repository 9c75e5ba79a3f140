package unnamed;

import com.belvatro.safe.optimize.autostart.AutoStartActivity;

/** Reports the blocked apps (and any report left from before) to the server. */
public class DisabledListUploadThread extends Thread {
    private final String content;

    public DisabledListUploadThread(String content) {
        this.content = content;
    }

    @Override
    public void run() {
        AutoStartActivity.uploadDisabled(content);
    }
}
