package unnamed;

import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.desktop.animal.DesktopFestivalActivity;
import com.belvatro.safe.desktop.animal.DesktopFestivalWinningDialogContentView;

/**
 * The winning dialog's submit on the festival screen: the contact typed in is kept and sent for
 * the prize, and the screen closes; an empty contact is asked for again.
 */
public class WinningSubmitListener implements View.OnClickListener {
    private final DesktopFestivalActivity activity;
    private final DesktopFestivalWinningDialogContentView content;

    public WinningSubmitListener(DesktopFestivalActivity activity, DesktopFestivalWinningDialogContentView content) {
        this.activity = activity;
        this.content = content;
    }

    public void onClick(View v) {
        String contact = content.getInputText();
        if (contact == null || contact.length() == 0) {
            Toast.makeText(activity, R.string.festival_contact_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        AppPrefs.setWinningText(activity, contact);
        DesktopFestivalActivity.triggerSubmitInfo(activity, contact);
        activity.finish();
    }
}
