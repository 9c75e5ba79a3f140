package unnamed;

import com.belvatro.safe.backup.BackUpLogsView;

/** The log screen's title back button: closes the screen (see TitleBackListener). */
public class LogsTitleListener extends TitleBackListener {
    public LogsTitleListener(BackUpLogsView view) {
        super(view);
    }
}
