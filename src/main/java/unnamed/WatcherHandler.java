package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.main.FindTrojan;
import com.belvatro.safe.main.safecenter.remotebgtask.TrojanBgTask;
import com.belvatro.safe.main.safecenter.remotebgtask.TrojanBgTaskFull;
import com.belvatro.safe.service.APKScanfService;
import com.belvatro.sdks.AgjScanEngine;

import java.util.Collections;

/**
 * Message 1 (obj: a package file that arrived in a download folder): when "scan downloaded
 * packages" is on, the file is scanned off the main thread; a virus or risk is recorded and
 * alerted (FindTrojan).
 */
public class WatcherHandler extends Handler {
    private final APKScanfService service;

    public WatcherHandler(APKScanfService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || !AppPrefs.isScanStoreEnabled(service)) {
            return;
        }
        final String path = (String) msg.obj;
        new Thread() {
            @Override
            public void run() {
                AgjScanEngine.initLib();
                AppInfo app = TrojanBgTaskFull.packageFile(service, path);
                if (!TrojanBgTask.scanApp(service, app)) {
                    TrojanBgTask.cloudCheck(service, Collections.singletonList(app));
                }
                if (!app.isUnSafe()) {
                    return;
                }
                TrojansCenter.getInstance(service).addResult(app);
                Intent intent = new Intent(service, FindTrojan.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("pname", app.pname);
                intent.putExtra("tname", app.getDes());
                intent.putExtra("aname", app.loadLabel(null));
                intent.putExtra("isapk", true);
                intent.putExtra("path", path);
                intent.putExtra("level", app.getSpite());
                service.startActivity(intent);
            }
        }.start();
    }
}
