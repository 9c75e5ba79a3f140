package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one icon in the ad scan's strip of scanned apps.
 */
public class IconViewHolder {
    public ImageView iconView;
    public TextView nameText;

    public IconViewHolder(Object unused) {
    }
}
