package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvatro.safe.main.rebuild.MainActivity;

/**
 * The main screen's connection to the launch service: once bound, its start-up work runs.
 */
public class MainServiceConnection implements ServiceConnection {

    private final MainActivity activity;

    public MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service instanceof LaunchBinder) {
            activity.mLaunchService = ((LaunchBinder) service).getService();
            activity.mLaunchService.runAsync(null);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.mLaunchService = null;
    }
}
