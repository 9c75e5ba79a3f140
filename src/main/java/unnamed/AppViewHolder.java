package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one row of the app list. */
public class AppViewHolder {
    public TextView appName;
    public ImageView appIcon;
}
