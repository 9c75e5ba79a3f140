package unnamed;

import java.util.LinkedList;

/** Runs queued tasks one after another on a single background thread, started on first use. */
public class TaskQueue {
    private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private Thread worker;

    public synchronized void enqueue(Runnable task) {
        tasks.add(task);
        if (worker == null) {
            worker = new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        Runnable next;
                        synchronized (TaskQueue.this) {
                            if (tasks.isEmpty()) {
                                worker = null;
                                return;
                            }
                            next = tasks.removeFirst();
                        }
                        try {
                            next.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, "ContactLoader");
            worker.start();
        }
    }
}
