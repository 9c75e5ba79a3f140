package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.optimize.GarbageDetailActivity;

/** The views of a system garbage row. */
public class GarbageViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView infoView;
    public CheckBox checkBox;

    public GarbageViewHolder(GarbageDetailActivity activity) {
    }
}
