package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.TaskView;

/** No to ending a system process: it stays kept alive and its box is checked again. */
public class SystemProcessCancelListener implements DialogInterface.OnClickListener {
    private final TaskView view;
    private final TaskInfo task;
    private final TaskViewHolder holder;

    public SystemProcessCancelListener(TaskView view, TaskInfo task, TaskViewHolder holder) {
        this.view = view;
        this.task = task;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.setWhiteListed(true);
        holder.checkBox.setChecked(true);
        view.refreshAdapter();
    }
}
