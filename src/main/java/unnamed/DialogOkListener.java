package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.belvatro.safe.plantask.NewYearSMSActivity;
import com.belvatro.safe.view.AboutSetActivity;

/**
 * OK in a message dialog. In the greeting list it hands the chosen text back to the plan screen
 * (result 102, extra "content"); in the about box it just closes the box.
 */
public class DialogOkListener implements DialogInterface.OnClickListener {
    private NewYearSMSActivity greetings;
    private String message;

    public DialogOkListener(AboutSetActivity activity) {
    }

    public DialogOkListener(NewYearSMSActivity activity, String message) {
        this.greetings = activity;
        this.message = message;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (greetings != null) {
            greetings.setResult(102, new Intent().putExtra("content", message));
            greetings.finish();
        }
    }
}
