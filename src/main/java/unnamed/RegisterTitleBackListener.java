package unnamed;

import com.belvatro.safe.backup.BackUpRegisterView;

/** The register screen's title back button: closes the screen (see TitleBackListener). */
public class RegisterTitleBackListener extends TitleBackListener {
    public RegisterTitleBackListener(BackUpRegisterView view) {
        super(view);
    }
}
