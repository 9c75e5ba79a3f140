package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * Debug builds only: logs what the app runs on, for the crash reports.
 */
public class DebugInitThread extends Thread {

    private final Context context;

    public DebugInitThread(Context context) {
        super("DebugInitThread");
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        DebugLog.info("dev_c", context.getPackageName() + " on " + Build.MANUFACTURER + " " + Build.MODEL
                + ", sdk " + Build.VERSION.SDK_INT + ", channel " + ChannelUtil.getChannel(context));
    }
}
