package unnamed;

import android.view.View;

import com.belvatro.safe.view.AppReportView;

/** Submit of the report form: checks the network, then the report is sent. */
public class SubmitClickListener implements View.OnClickListener {
    private final AppReportView view;

    public SubmitClickListener(AppReportView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        AppReportView.doVerifyNetwork(view, AppReportView.getDescriptionEdit(view).getText().toString());
    }
}
