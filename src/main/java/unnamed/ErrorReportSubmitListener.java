package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.ErrorReportActivity;

/** The error report form's send: the report with the user's details and contact goes to the server. */
public class ErrorReportSubmitListener implements DialogInterface.OnClickListener {
    private final ErrorReportActivity activity;

    public ErrorReportSubmitListener(ErrorReportActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        String detail = ErrorReportActivity.getDetailInput(activity).getText().toString().trim();
        String contact = ErrorReportActivity.getContactInput(activity).getText().toString().trim();
        new ErrorReportTask(null, activity, ErrorReportActivity.getReportText(activity),
                "detail: " + detail + "\ncontact: " + contact).start();
    }
}
