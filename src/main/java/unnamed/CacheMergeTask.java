package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;

import com.belvatro.safe.optimize.CleanCacheManagerService;
import com.belvatro.safe.optimize.monitoring.GarbageDataResult;

/** key_type 1: merges the monitor's finds (key_data) into the kept junk, then asks for the send. */
public class CacheMergeTask extends AsyncTask {
    private final CleanCacheManagerService service;
    private final Intent intent;

    public CacheMergeTask(CleanCacheManagerService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Parcelable[] data = intent.getParcelableArrayExtra("key_data");
        GarbageDataResult[] found = null;
        if (data != null) {
            found = new GarbageDataResult[data.length];
            for (int i = 0; i < data.length; i++) {
                found[i] = (GarbageDataResult) data[i];
            }
        }
        CacheManager.getInstance().merge(service, found);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        Intent send = new Intent(service, CleanCacheManagerService.class);
        send.putExtra("key_type", 2);
        service.startService(send);
    }
}
