package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one app row of the permission advisor's list. */
public class PermissionItemViewHolder {
    public TextView nameView;
    public ImageView iconView;
    public TextView countText;
}
