package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of one row of the statistics white list. */
public class AddNetBelieveViewHolder {
	public ImageView appIcon;
	public TextView appName;
	public CheckBox checkBox;
	public RelativeLayout itemLayout;
}
