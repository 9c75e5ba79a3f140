package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

/** The secret picture box's select-all bar: every item, or none. */
public class SelectAllBarClickListener implements View.OnClickListener {
    private final GridSecretPicActivity activity;

    public SelectAllBarClickListener(GridSecretPicActivity activity) {
        this.activity = activity;
    }

    public SelectAllBarClickListener(GridSecretPicActivity activity, Context context) {
        this(activity);
    }

    public void onClick(View v) {
        GridSecretPicActivity.toggleSelectAll(activity);
    }
}
