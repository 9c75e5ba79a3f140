package unnamed;

import android.view.View;

import com.belvatro.safe.view.AppReportView;

/** A reason box of the report form: submit is allowed once a reason or a description is given. */
public class ReasonClickListener implements View.OnClickListener {
    private final AppReportView a;

    public ReasonClickListener(AppReportView view) {
        this.a = view;
    }

    @Override
    public void onClick(View v) {
        AppReportView.setCheckedOne(a, AppReportView.getCheckedText(a, 2).length() > 0);
        AppReportView.doUpdateSubmitState(a);
    }
}
