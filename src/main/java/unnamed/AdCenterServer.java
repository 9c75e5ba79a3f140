package unnamed;

import android.content.Context;
import android.content.Intent;

import com.belvatro.coreservice.safe.AdAppItem;
import com.belvatro.coreservice.safe.AdCenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The ad scan results of the service process: the apps with ads, in memory and, after
 * saveResults, in adscan.db, from which they are loaded again when the process starts.
 */
public class AdCenterServer {
    private final Context context;
    private final LinkedHashMap<String, AdAppItem> apps = new LinkedHashMap<String, AdAppItem>();

    public AdCenterServer(Context context) {
        this.context = context.getApplicationContext();
        for (AdAppItem item : AdDatabaseHelper.getInstance(this.context).getAll()) {
            apps.put(item.getPname(), item);
        }
    }

    public synchronized void addAdCache(AdAppItem item) {
        if (item != null && item.haveAd()) {
            apps.put(item.getPname(), item);
        }
    }

    public synchronized AdAppItem getAdApp(String pname) {
        return apps.get(pname);
    }

    public synchronized AdAppItem getAdAppDb(String pname) {
        return AdDatabaseHelper.getInstance(context).getAdApp(pname);
    }

    public synchronized List getAdAppList() {
        return new ArrayList<AdAppItem>(apps.values());
    }

    public synchronized int getAdAppCount() {
        return apps.size();
    }

    public synchronized List getDangerAdApps() {
        List<AdAppItem> list = new ArrayList<AdAppItem>();
        for (AdAppItem item : apps.values()) {
            if (item.isDangerAd()) {
                list.add(item);
            }
        }
        return list;
    }

    public synchronized void removeAdApp(String pname) {
        apps.remove(pname);
        AdDatabaseHelper.getInstance(context).remove(pname);
        context.sendBroadcast(new Intent(AdCenter.ADCENTER_CHANGED_ACTION));
    }

    public synchronized void clear() {
        apps.clear();
    }

    public synchronized void saveResults() {
        AdDatabaseHelper db = AdDatabaseHelper.getInstance(context);
        db.clear();
        for (AdAppItem item : apps.values()) {
            db.save(item);
        }
        context.sendBroadcast(new Intent(AdCenter.ADCENTER_CHANGED_ACTION));
    }
}
