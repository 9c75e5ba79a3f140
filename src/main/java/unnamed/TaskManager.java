package unnamed;

import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.safecenter.SafeCenterService;

import java.util.LinkedList;

/**
 * The queue of safe-center tasks: addTask queues one and starts the service, which runs the
 * current task and then each next one.
 */
public class TaskManager {
    private static TaskManager instance;
    private final Context context;
    private final LinkedList<SafeTask> queue = new LinkedList<SafeTask>();
    private SafeTask current;

    private TaskManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager(context);
        }
        return instance;
    }

    public synchronized void addTask(SafeTask task) {
        queue.add(task);
        if (current == null) {
            current = queue.poll();
        }
        context.startService(new Intent(context, SafeCenterService.class));
    }

    public synchronized SafeTask getCurrentTask() {
        return current;
    }

    public synchronized SafeTask getNextTask() {
        current = queue.poll();
        return current;
    }
}
