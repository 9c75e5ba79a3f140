package unnamed;

import android.view.View;

import com.belvatro.safe.backup.BackUpLogsView;

/** The backup log's delete icon: asks whether to clear the log (dialog 1). */
public class LogsActionListener implements View.OnClickListener {
    private final BackUpLogsView view;

    public LogsActionListener(BackUpLogsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showDialog(1);
    }
}
