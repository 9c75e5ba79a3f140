package unnamed;

import com.belvatro.safe.backup.BackUpResetPassView;

/** The password reset screen's title back button: closes the screen (see TitleBackListener). */
public class ResetPassTitleBackListener extends TitleBackListener {
    public ResetPassTitleBackListener(BackUpResetPassView view) {
        super(view);
    }
}
