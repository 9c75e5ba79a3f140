package unnamed;

import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.main.rebuild.LaunchServices;
import com.belvatro.safe.main.rebuild.MainActivity;

/**
 * The main screen's start-up in the background: binds the launch service, whose start-up work
 * then runs (see MainServiceConnection).
 */
public class MainInitThread extends Thread {

    private final MainActivity activity;

    public MainInitThread(MainActivity activity) {
        super("MainInitThread");
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, LaunchServices.class);
        // Before the set-up guide is done, the service's work includes the first start's.
        intent.putExtra("launch_mode", StartModeHelper.getStartMode(activity) == 0 ? LaunchTask.MODE_FIRST_START : 0);
        activity.bindService(intent, activity.mServiceConnection, Context.BIND_AUTO_CREATE);
    }
}
