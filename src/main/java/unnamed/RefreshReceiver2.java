package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.desktop.animal.FestivalCourteousActivity;

/** After a prize submission the prize screen shows its state again. */
public class RefreshReceiver2 extends BroadcastReceiver {
    private final FestivalCourteousActivity activity;

    public RefreshReceiver2(FestivalCourteousActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FestivalCourteousActivity.refreshState(activity);
    }
}
