package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of a backup main screen row. */
public class MainItemViewHolder {
    public ImageView icon;
    public TextView info;
    public TextView desc;
}
