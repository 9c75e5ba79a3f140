package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.optimize.AdGarbageDetailActivity;

/** The views of an ad garbage row. */
public class AdGarbageViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public CheckBox checkBox;
    public TextView sizeView;
    public ImageView badgeView;
    public View dividerView;

    public AdGarbageViewHolder(AdGarbageDetailActivity activity) {
    }
}
