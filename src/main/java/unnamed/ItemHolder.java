package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.mysorft.SoftwareUpdate;

/** The views of one row of the update list. */
public class ItemHolder {
    public ImageView icon;
    public TextView title;
    public TextView size;
    public TextView version;
    public TextView status;
    public ImageView statusIcon;
    public RelativeLayout row;

    public ItemHolder(SoftwareUpdate owner, Object unused) {
    }
}
