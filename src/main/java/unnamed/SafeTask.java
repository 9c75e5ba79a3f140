package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A task the safe-center service runs in turn (TaskManager): status 0 waiting, 1 running,
 * 2 done; execute() runs doTask off the main thread and then tells the listeners.
 */
public abstract class SafeTask {
    private final List<TaskListener> listeners = new ArrayList<TaskListener>();
    private volatile int status = 0;

    protected abstract void doTask();

    public int getStatus() {
        return status;
    }

    public synchronized void addListener(TaskListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(TaskListener listener) {
        listeners.remove(listener);
    }

    public void execute() {
        if (status == 1) {
            return;
        }
        status = 1;
        new Thread() {
            @Override
            public void run() {
                try {
                    doTask();
                } finally {
                    status = 2;
                    List<TaskListener> copy;
                    synchronized (SafeTask.this) {
                        copy = new ArrayList<TaskListener>(listeners);
                    }
                    for (TaskListener l : copy) {
                        l.onTaskFinished(SafeTask.this);
                    }
                }
            }
        }.start();
    }
}
