package unnamed;

import com.belvatro.safe.backup.BackUpChangePassView;

/** The password change screen's title back button: closes the screen (see TitleBackListener). */
public class ChangePasswordTitleListener extends TitleBackListener {
    public ChangePasswordTitleListener(BackUpChangePassView view) {
        super(view);
    }
}
