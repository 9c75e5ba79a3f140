package unnamed;

import com.belvatro.safe.vipcenter.secret.ImageWatch;

/** Restores the picture shown in the viewer (ImageWatch), then handler 5. */
public class RestoreTask implements Runnable {
    private final ImageWatch watch;
    private final long id;

    public RestoreTask(ImageWatch watch, long id) {
        this.watch = watch;
        this.id = id;
    }

    public void run() {
        ImageWatch.setLocked(watch, true);
        int result = SecretDirectory.restore(watch.getApplicationContext(), id);
        ImageWatch.setHasCorruptItems(watch, result == SecretDirectory.RESTORED_ELSEWHERE);
        synchronized (ImageWatch.getLock(watch)) {
            if (result != SecretDirectory.FAILED && ImageWatch.getImageList() != null) ImageWatch.getImageList().remove(id);
        }
        ImageWatch.getHandler(watch).obtainMessage(5, 1, 0).sendToTarget();
    }
}
