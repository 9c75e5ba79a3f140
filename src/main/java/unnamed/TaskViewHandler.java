package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.view.TaskView;

import java.util.List;

/** Message 0: the running apps are loaded; user apps then system apps are shown, or the empty text. */
public class TaskViewHandler extends Handler {
    private final TaskView view;

    public TaskViewHandler(TaskView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        List shown = TaskView.getDisplayedTasks(view);
        shown.clear();
        shown.addAll(TaskView.getUserTasks(view));
        shown.addAll(TaskView.getSystemTasks(view));
        TaskView.getEmptyView(view).setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        view.refreshAdapter();
    }
}
