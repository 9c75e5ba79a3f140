package unnamed;

import android.view.View;

import com.belvatro.safe.view.AppReportView;

/** A reason box of the report form: submit is allowed once a reason or a description is given. */
public class ReasonClickListener implements View.OnClickListener {
    private final AppReportView view;

    public ReasonClickListener(AppReportView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AppReportView.setCheckedOne(view, AppReportView.getCheckedText(view, 2).length() > 0);
        AppReportView.doUpdateSubmitState(view);
    }
}
