package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.view.TaskView;

/** A task manager row tapped: its app is kept alive or no longer (an always kept app stays). */
public class TaskItemClickListener implements AdapterView.OnItemClickListener {
    private final TaskView view;

    public TaskItemClickListener(TaskView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
        TaskInfo task = (TaskInfo) TaskView.getDisplayedTasks(view).get(position);
        if (!task.pinned) {
            TaskView.toggleItem(view, row);
        }
    }
}
