package unnamed;

import com.belvatro.safe.vipcenter.secret.ImageWatch;

/** Loads a hidden picture at screen size for the viewer (ImageWatch, handler 2). */
public class LoadImageTask implements Runnable {
    private final ImageWatch watch;
    private final Long id;

    public LoadImageTask(ImageWatch watch, Long id) {
        this.watch = watch;
        this.id = id;
    }

    public void run() {
        SecretFileInfo info = SecretDirectory.find(id);
        Object bitmap = info == null ? null : watch.decodeScaledBitmap(info.path);
        ImageWatch.getHandler(watch).obtainMessage(2, bitmap).sendToTarget();
    }
}
