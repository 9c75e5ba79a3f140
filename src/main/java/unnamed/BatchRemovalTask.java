package unnamed;

import com.belvatro.coreservice.safe.Trojan;
import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.trojan.TrojanKillResultActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Removes results off the UI thread: a virus package file is deleted (and leaves the results);
 * an installed app goes to the screen's removed list, which it then asks the user to uninstall
 * (message 3).
 */
public class BatchRemovalTask extends Thread {
    protected final TrojanKillResultActivity activity;
    private final List trojans;

    public BatchRemovalTask(TrojanKillResultActivity activity, List trojans) {
        this.activity = activity;
        this.trojans = trojans;
    }

    @Override
    public void run() {
        final ArrayList apps = new ArrayList();
        for (Object o : trojans) {
            Trojan t = (Trojan) o;
            if (!t.mIsApk) {
                apps.add(t);
            } else if (new File(t.mPname).delete() || !new File(t.mPname).exists()) {
                TrojansCenter.getInstance(activity).removeResult(t.mPname, t.isTrojan());
                TrojanKillResultActivity.incrementDeletedCount(activity);
            }
        }
        TrojanKillResultActivity.getHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                TrojanKillResultActivity.setRemovedTrojans(activity, apps);
                TrojanKillResultActivity.reloadTrojanList(activity);
                TrojanKillResultActivity.getHandler(activity).sendEmptyMessage(3);
            }
        });
    }
}
