package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one white list row. */
public class WhiteListViewHolder {
    public LinearLayout itemLayout;
    public TextView titleText;
    public Button removeButton;
    public ImageView iconView;

    public WhiteListViewHolder(Object unused) {
    }
}
