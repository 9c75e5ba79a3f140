package unnamed;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.safe.view.AppReportView;

/** Sends the reported app's APK along when the user chose to attach it. */
public class ReportThread extends Thread {
    private final AppReportView a;
    private final String description;

    public ReportThread(AppReportView view, String description) {
        this.a = view;
        this.description = description;
    }

    @Override
    public void run() {
        AppInfo app = AppReportView.getAppInfo(a);
        if (app != null && AppReportView.isFileSmall(a) && AppReportView.getAttachFileCheck(a).isChecked()) {
            ReportSender.post(a, "apk " + app.pname + " " + description, app.sourcePath, false);
        }
    }
}
