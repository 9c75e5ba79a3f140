package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.TaskView;

/** Yes to ending a system process: it leaves the keep-alive list and is not asked about again. */
public class SystemProcessConfirmListener implements DialogInterface.OnClickListener {
    private final TaskView view;
    private final TaskInfo task;

    public SystemProcessConfirmListener(TaskView view, TaskInfo task) {
        this.view = view;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.confirmed = true;
        TaskView.getWhiteListDb(view).removeSystemApp(task.getPackageName());
        view.refreshAdapter();
    }
}
