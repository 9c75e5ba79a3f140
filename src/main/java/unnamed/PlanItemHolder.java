package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one row of the plan type menu. */
public class PlanItemHolder {
    public ImageView icon;
    public TextView title;
}
