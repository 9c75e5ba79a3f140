package unnamed;

import com.belvatro.coreservice.bgtask.AbstractBgTask;
import com.belvatro.coreservice.bgtask.BgTaskManagerImpl;
import com.belvatro.coreservice.bgtask.RemoteBgTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the remote tasks of BgTaskManagerImpl one at a time on a worker thread, in list order: a
 * finished task leaves the list and the next pending one starts.
 */
public class BgTaskExecutor {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private AbstractBgTask running;

    public void scheduleTasks() {
        final BgTaskManagerImpl manager = BgTaskManagerImpl.getmInstance();
        final AbstractBgTask task;
        // Lock order is always the manager first, then this executor.
        synchronized (manager) {
            synchronized (this) {
                if (running != null) {
                    return;
                }
                task = manager.getNextBgTask();
                if (task == null) {
                    return;
                }
                running = task;
            }
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    manager.removeTask(task);
                    synchronized (BgTaskExecutor.this) {
                        running = null;
                    }
                    scheduleTasks();
                }
            }
        });
    }

    /**
     * A paused task is resumed so that it goes on at once; with nothing running, the next task
     * starts.
     */
    public void bringToTop(RemoteBgTask task) {
        if (task != null && task.isPaused()) {
            task.resume();
        }
        scheduleTasks();
    }
}
