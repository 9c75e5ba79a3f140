package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.view.TaskView;

import java.util.List;

/** The task manager's rows: icon, name, system or user app, and the keep-alive check box. */
public class TaskListAdapter extends BaseAdapter {
    private final TaskView view;

    public TaskListAdapter(TaskView view, TaskView context) {
        this.view = view;
    }

    private List tasks() {
        return TaskView.getDisplayedTasks(view);
    }

    @Override
    public int getCount() {
        return tasks().size();
    }

    @Override
    public Object getItem(int position) {
        return tasks().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(view).inflate(R.layout.task_item, parent, false);
            holder = new TaskViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.task_icon);
            holder.name = (TextView) convertView.findViewById(R.id.task_name);
            holder.kind = (TextView) convertView.findViewById(R.id.task_kind);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.task_check);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        TaskInfo task = (TaskInfo) getItem(position);
        holder.position = position;
        holder.name.setText(task.getLabel());
        holder.kind.setText(task.isSystemProcess() ? R.string.task_kind_system : R.string.task_kind_user);
        holder.checkBox.setChecked(task.isWhiteListed());
        holder.checkBox.setEnabled(!task.pinned);
        if (view.imageFetcher != null) {
            view.imageFetcher.loadImage(IconCacheKeyBuilder.build(TaskView.class.getSimpleName(), 3, task.getPackageName()), holder.icon);
        }
        return convertView;
    }
}
