package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.advancedtools.NetDataAreaActivity;
import com.belvatro.safe.view.EnhancedCommunicationsSetActivity;

/**
 * The area field of the area dialog: picks province and operator on the area screen; the dialog
 * is shown again, with the new names, when this screen resumes.
 */
public class AreaInputListener implements FormActionListener {
    private final EnhancedCommunicationsSetActivity activity;

    public AreaInputListener(EnhancedCommunicationsSetActivity activity) {
        this.activity = activity;
    }

    public void onAction(View v) {
        EnhancedCommunicationsSetActivity.setReopenDialog(activity, 1);
        activity.dismissDialog(1);
        activity.startActivity(new Intent(activity, NetDataAreaActivity.class).putExtra("type", 1));
    }
}
