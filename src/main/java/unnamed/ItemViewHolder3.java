package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of one row of the recent calls picker. */
public class ItemViewHolder3 {
    public TextView tvName;
    public TextView tvNumber;
    public TextView tvDate;
    public ImageView calltypeIV;
    public CheckBox ck;
    public TextView mArea;
    public RelativeLayout tt;
}
