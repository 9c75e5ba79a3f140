package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of a label row in LabelsView. */
public class LabelViewHolder {
	public TextView nameView;
	public ImageView iconView;
	public ImageView deleteView;
}
