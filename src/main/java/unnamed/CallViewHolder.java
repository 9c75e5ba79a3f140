package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of a call log row (RecentCalls, RecentUnknownCalls). */
public class CallViewHolder {
	public TextView nameView;
	public TextView numberView;
	public TextView dateView;
	public ImageView typeIcon;
	public CheckBox checkBox;
	public TextView areaView;
	public RelativeLayout rowLayout;
	public TextView numberText;
	public TextView nameText;
	public TextView timeText;
	public TextView labelText;
	public View tagView;
	public ImageView markIcon;
}
