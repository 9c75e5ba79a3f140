package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.main.safecenter.remotebgtask.TrojanBgTask;
import com.belvatro.safe.service.PackageMonitorService;
import com.belvatro.sdks.AgjScanEngine;

import java.util.Collections;

/**
 * Scans a newly installed app (when "scan new apps" is on): library, then cloud. A virus or
 * risk is recorded and alerted (the service's new-install alert, FindTrojan); a safe app gets the
 * install notice. Then the service's idle timeout starts again.
 */
public class InstallScanTask implements Runnable {
    private final PackageMonitorService service;
    private final String pname;

    public InstallScanTask(PackageMonitorService service, String pname) {
        this.service = service;
        this.pname = pname;
    }

    @Override
    public void run() {
        Handler handler = PackageMonitorService.getHandler(service);
        try {
            if (pname == null || !AppPrefs.isCheckNewAppEnabled(service)) {
                return;
            }
            PackageManager pm = PackageMonitorService.getPackageManager2(service);
            ApplicationInfo info = pm.getApplicationInfo(pname, 0);
            final AppInfo app = new AppInfo(info, service);
            app.setLabel(String.valueOf(info.loadLabel(pm)));
            AgjScanEngine.initLib();
            if (!TrojanBgTask.scanApp(service, app)) {
                TrojanBgTask.cloudCheck(service, Collections.singletonList(app));
            }
            if (app.isUnSafe()) {
                TrojansCenter.getInstance(service).addResult(app);
                TrojansCenter.getInstance(service).saveResult();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PackageMonitorService.handleNewInstall(service, app, PackageMonitorService.getApkPath(service));
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PackageMonitorService.showInstallNotice(service, app);
                    }
                });
            }
        } catch (PackageManager.NameNotFoundException e) {
            // uninstalled again before the scan
        } finally {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PackageMonitorService.rescheduleTimeout(service);
                }
            });
        }
    }
}
