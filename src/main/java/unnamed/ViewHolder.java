package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of a list row: a contact (ContactList) or a plan (PlanTaskView). */
public class ViewHolder {
	public TextView nameView;
	public TextView numberView;
	public CheckBox checkBox;
	public RelativeLayout rowView;

	public ImageView icon;
	public TextView title;
	public CheckBox statusBox;
	public View quickRunButton;
	public TextView time;
	public CheckBox selectBox;
	public View divider;
	public View selectMask;
	public View contentItem;
	public View itemLayout;
}
