package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvatro.safe.view.AppReportView;

/** The report's description: submit is allowed once a reason or a description is given. */
public class DescriptionWatcher implements TextWatcher {
    private final AppReportView view;

    public DescriptionWatcher(AppReportView view) {
        this.view = view;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        AppReportView.doUpdateSubmitState(view);
    }
}
