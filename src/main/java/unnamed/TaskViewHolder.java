package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one task manager row, and the row's position in the list. */
public class TaskViewHolder {
    public ImageView icon;
    public TextView name;
    public TextView kind;
    public CheckBox checkBox;
    public int position;
}
