package unnamed;

import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.trojan.TrojanKillResultActivity;

import java.util.ArrayList;

/**
 * Reads the scan results off the UI thread (viruses first, then risks) and tells the screen
 * (message 2).
 */
public class TrojanListLoader extends Thread {
    private final TrojanKillResultActivity activity;

    public TrojanListLoader(TrojanKillResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TrojansCenter center = TrojansCenter.getInstance(activity);
        center.checkCachedItemExist();
        ArrayList list = new ArrayList(center.getTrojanList());
        int trojans = list.size();
        list.addAll(center.getDangerList());
        final ArrayList loaded = list;
        final int trojanCount = trojans;
        TrojanKillResultActivity.getHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                ArrayList shown = TrojanKillResultActivity.getTrojans(activity);
                shown.clear();
                shown.addAll(loaded);
                TrojanKillResultActivity.setTrojanCount(activity, trojanCount);
                TrojanKillResultActivity.setDangerCount(activity, loaded.size() - trojanCount);
                TrojanKillResultActivity.getHandler(activity).sendEmptyMessage(2);
            }
        });
    }
}
