package unnamed;

import com.belvatro.safe.vipcenter.VipMainActivity;

/** Makes the secret box ready when the private space opens (its directories on the current external storage). */
public class PreloadRunnable implements Runnable {
    private final VipMainActivity activity;

    public PreloadRunnable(VipMainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        SecretDirectory.refresh();
        SecretDirectory.list(SecretDirectory.FILE);
    }
}
