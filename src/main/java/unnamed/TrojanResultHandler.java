package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.trojan.TrojanKillResultActivity;

/**
 * The results screen's handler. 0: results remain, 1: none remain, 2: the list was (re)loaded,
 * 3: a removal has run (files deleted, apps to uninstall in the removed list).
 */
public class TrojanResultHandler extends Handler {
    private final TrojanKillResultActivity activity;

    public TrojanResultHandler(TrojanKillResultActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            TrojanKillResultActivity.showResultState(activity);
            break;
        case 1:
            TrojanKillResultActivity.showEmptyState(activity);
            break;
        case 2:
            TrojanKillResultActivity.dismissProgressDialog(activity);
            if (TrojanKillResultActivity.getTrojans(activity).isEmpty()) {
                TrojanKillResultActivity.showEmptyState(activity);
            } else {
                TrojanKillResultActivity.showResultState(activity);
            }
            break;
        case 3:
            TrojanKillResultActivity.dismissProgressDialog(activity);
            TrojanKillResultActivity.setBusy(activity, false);
            TrojanKillResultActivity.showRemovalSummary(activity);
            break;
        default:
            break;
        }
    }
}
