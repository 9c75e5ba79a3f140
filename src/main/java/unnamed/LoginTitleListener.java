package unnamed;

import com.belvatro.safe.backup.BackUpLoginView;

/** The login screen's title back button: closes the screen (see TitleBackListener). */
public class LoginTitleListener extends TitleBackListener {
    public LoginTitleListener(BackUpLoginView view) {
        super(view);
    }
}
