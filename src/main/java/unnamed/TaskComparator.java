package unnamed;

import com.belvatro.safe.view.TaskView;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/** Orders the task manager's apps: always kept first, then kept alive, then the rest; by name within each. */
public class TaskComparator implements Comparator {
    private final TaskView view;
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    public TaskComparator(TaskView view) {
        this.view = view;
    }

    @Override
    public int compare(Object a, Object b) {
        TaskInfo x = (TaskInfo) a;
        TaskInfo y = (TaskInfo) b;
        int byState = TaskView.getTaskStateOf(view, y) - TaskView.getTaskStateOf(view, x);
        return byState != 0 ? byState : collator.compare(x.getLabel(), y.getLabel());
    }
}
