package unnamed;

import com.belvatro.safe.backup.BackupSecretView;

/** The privacy note screen's title back button: closes the screen (see TitleBackListener). */
public class TitleBackClickListener2 extends TitleBackListener {
    public TitleBackClickListener2(BackupSecretView view) {
        super(view);
    }
}
