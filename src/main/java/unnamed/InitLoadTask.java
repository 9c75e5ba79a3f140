package unnamed;

import com.belvatro.safe.vipcenter.secret.ImageWatch;

/** Lists the hidden pictures for the viewer (ImageWatch) and finds the one it opened on. */
public class InitLoadTask implements Runnable {
    private final ImageWatch watch;
    private final String name;

    public InitLoadTask(ImageWatch watch, String name) {
        this.watch = watch;
        this.name = name;
    }

    public void run() {
        FileTree list = SecretDirectory.listTree(SecretDirectory.PICTURE);
        int index = -1;
        synchronized (ImageWatch.getLock(watch)) {
            ImageWatch.setImageList(list);
            try {
                index = list.indexOf(Long.parseLong(name));
            } catch (NumberFormatException ignored) {
            }
            if (index < 0 && list.size() > 0) index = 0;
            ImageWatch.setCurrentIndex(watch, index);
        }
        ImageWatch.getHandler(watch).obtainMessage(1, index, 0).sendToTarget();
    }
}
