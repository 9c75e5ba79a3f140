package unnamed;

import android.view.View;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.view.AboutSetActivity;

/**
 * Submit in the feedback form: keeps the contact number for next time and sends the number and
 * text to the server with the app's version.
 */
public class FeedbackSubmitListener implements View.OnClickListener {
    private final AboutSetActivity activity;
    private final TextView number;
    private final TextView detail;

    public FeedbackSubmitListener(AboutSetActivity activity, TextView number, TextView detail) {
        this.activity = activity;
        this.number = number;
        this.detail = detail;
    }

    public void onClick(View v) {
        String content = detail.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtil.showToast(activity, R.string.suggest_empty);
            return;
        }
        String contact = number.getText().toString().trim();
        AppPrefs.putString(activity, "suggest_number", contact);
        activity.submitFeedback(AppPrefs.getVersionName(activity), contact.length() > 0 ? contact + ":" + content : content);
        detail.setText("");
        activity.dismissDialog(200);
        ToastUtil.showToast(activity, R.string.suggest_thanks);
    }
}
