package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.view.AppReportView;

/** 1: the network is up, the report is sent; 2: no network, the form stays. */
public class ReportHandler extends Handler {
    private final AppReportView view;

    public ReportHandler(AppReportView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            AppReportView.doSubmitReport(view);
            Toast.makeText(view, R.string.toast_plugin_check_report_success, Toast.LENGTH_SHORT).show();
        } else if (msg.what == 2) {
            Toast.makeText(view, R.string.report_agjreport_submit_failure, Toast.LENGTH_SHORT).show();
            AppReportView.doUpdateSubmitState(view);
        }
    }
}
