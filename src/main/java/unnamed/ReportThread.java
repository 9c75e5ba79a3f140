package unnamed;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.safe.view.AppReportView;

/** Sends the reported app's APK along when the user chose to attach it. */
public class ReportThread extends Thread {
    private final AppReportView view;
    private final String description;

    public ReportThread(AppReportView view, String description) {
        this.view = view;
        this.description = description;
    }

    @Override
    public void run() {
        AppInfo app = AppReportView.getAppInfo(view);
        if (app != null && AppReportView.isFileSmall(view) && AppReportView.getAttachFileCheck(view).isChecked()) {
            ReportSender.post(view, "apk " + app.pname + " " + description, app.sourcePath, false);
        }
    }
}
