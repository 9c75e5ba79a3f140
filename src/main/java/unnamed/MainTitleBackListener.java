package unnamed;

import com.belvatro.safe.backup.BackUpMainView;

/** The backup main screen's title back button: closes the screen (see TitleBackListener). */
public class MainTitleBackListener extends TitleBackListener {
    public MainTitleBackListener(BackUpMainView view) {
        super(view);
    }
}
