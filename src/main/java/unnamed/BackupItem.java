package unnamed;

import com.belvatro.safe.backup.BackUpSelectView;

/** A row of the select screen: what is backed up or restored, and whether it is chosen. */
public class BackupItem {
    public String title;
    public String summary;
    public int iconRes;
    public boolean checked;

    public BackupItem(BackUpSelectView view) {
    }
}
