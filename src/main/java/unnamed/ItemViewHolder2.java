package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one row of the tools list, and of the memory white-list picker. */
public class ItemViewHolder2 {
    public ImageView icon;
    public ImageView infoImage;
    public ImageView logoImage;
    public TextView infoText;
    public View itemLayout;
    public TextView titleText;
    public CheckBox checkBox;
    public ImageView iconView;

    public ItemViewHolder2() {
    }

    public ItemViewHolder2(Object unused) {
    }
}
