package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one row of the common numbers. */
public class CodeViewHolder {
    public TextView nameText;
    public View callView;
    public TextView numberText;
    public ImageView messageIcon;
    public ImageView addIcon;
    public int position;
}
