package unnamed;

import com.belvatro.safe.optimize.CleanCacheManagerService;
import com.belvatro.safe.optimize.monitoring.GarbageDataResult;

import java.util.ArrayList;

/** key_type 2: sends the size of the kept junk for the notification. */
public class CacheSendTask implements Runnable {
    private final CleanCacheManagerService service;
    private final ArrayList items;

    public CacheSendTask(CleanCacheManagerService service, ArrayList items) {
        this.service = service;
        this.items = items;
    }

    @Override
    public void run() {
        long size = 0;
        if (items != null) {
            for (Object o : items) {
                size += ((GarbageDataResult) o).fileListSize;
            }
        }
        CleanCacheManagerService.accessSendSizeNotice(service, service, size);
    }
}
