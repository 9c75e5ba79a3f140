package unnamed;

import android.view.View;

import com.belvatro.safe.view.TaskView;

/** The task manager's back button: the screen closes. */
public class TaskViewTitleListener implements View.OnClickListener {
    private final TaskView view;

    public TaskViewTitleListener(TaskView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.finish();
    }
}
