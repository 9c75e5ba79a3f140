package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.desktop.animal.DesktopFestivalWinningDialogContentView;
import com.belvatro.safe.desktop.animal.FestivalCourteousActivity;

/**
 * On the festival screen, a tap outside the winning dialog's content closes the screen. On the
 * prize screen, the winning dialog's submit: the contact typed in is sent (the dialog closes); an
 * empty contact is asked for again.
 */
public class WinningDialogClickListener implements View.OnClickListener {
    private final Activity activity;
    private final DesktopFestivalWinningDialogContentView content;

    public WinningDialogClickListener(Activity activity) {
        this.activity = activity;
        this.content = null;
    }

    public WinningDialogClickListener(FestivalCourteousActivity activity, DesktopFestivalWinningDialogContentView content) {
        this.activity = activity;
        this.content = content;
    }

    public void onClick(View v) {
        if (content == null) {
            activity.finish();
            return;
        }
        String contact = content.getInputText();
        if (contact == null || contact.length() == 0) {
            Toast.makeText(activity, R.string.festival_contact_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        AppPrefs.setSavedInput(activity, contact);
        activity.dismissDialog(1);
        FestivalCourteousActivity.sendRequest((FestivalCourteousActivity) activity, contact);
    }
}
