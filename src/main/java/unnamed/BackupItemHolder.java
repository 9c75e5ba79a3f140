package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.backup.BackUpSelectView;

/** The views of a select screen row. */
public class BackupItemHolder {
    public TextView title;
    public TextView summary;
    public CheckBox checkBox;
    public ImageView icon;

    public BackupItemHolder(BackUpSelectView view) {
    }
}
