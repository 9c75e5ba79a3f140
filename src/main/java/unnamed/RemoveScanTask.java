package unnamed;

import android.content.Intent;

import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.service.PackageMonitorService;

/**
 * An app was uninstalled: it leaves the scan results (the hub's count is told), then the
 * service's idle timeout starts again.
 */
public class RemoveScanTask extends Thread {
    private final PackageMonitorService service;
    private final String pname;

    public RemoveScanTask(PackageMonitorService service, String pname, int uid) {
        this.service = service;
        this.pname = pname;
    }

    @Override
    public void run() {
        TrojansCenter center = TrojansCenter.getInstance(service);
        if (pname != null && (center.isTrojan(pname) || center.isDanger(pname))) {
            center.removeResult(pname, center.isTrojan(pname));
            center.saveResult();
            service.sendBroadcast(new Intent("com.belvatro.safe.trojanApkCount").putExtra("OP", 1));
        }
        PackageMonitorService.getHandler(service).post(new Runnable() {
            @Override
            public void run() {
                PackageMonitorService.rescheduleTimeout(service);
            }
        });
    }
}
