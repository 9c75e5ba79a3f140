package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one permission row of an app's permission page. */
public class PermissionViewHolder {
    public ImageView icon;
    public TextView title;
}
