package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.receiver.AutoStartReceiver;
import com.belvatro.safe.service.SafeManagerService;
import com.belvatro.safe.util.FireWallApi;

/**
 * The boot receiver's delayed steps: 1 the network is up, the push state is refreshed; 2 the
 * protection service is started (or its thread monitor restarted); 3 the firewall's rules are
 * applied again (the firewall was on before the reboot).
 */
public class UptimeHandler extends Handler {
    private final AutoStartReceiver receiver;

    public UptimeHandler(AutoStartReceiver receiver) {
        super(Looper.getMainLooper());
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        final android.content.Context context = receiver.context;
        switch (msg.what) {
            case 1:
                PushSettings.refreshPush(context);
                break;
            case 2:
                Intent i = new Intent(context, SafeManagerService.class);
                i.putExtra("startThreadMonitor", true);
                context.startService(i);
                break;
            case 3:
                new Thread(new Runnable() {
                    public void run() {
                        FireWallApi.applyRules(context);
                    }
                }).start();
                break;
            default:
                break;
        }
    }
}
