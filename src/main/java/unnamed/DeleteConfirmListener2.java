package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.secret.ImageWatch;

/** Deleting the picture shown in the viewer confirmed: it goes for good. */
public class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    private final ImageWatch watch;
    private final long id;

    public DeleteConfirmListener2(ImageWatch watch, long id) {
        this.watch = watch;
        this.id = id;
    }

    public void onClick(DialogInterface dialog, int which) {
        SecretDirectory.delete(id);
        synchronized (ImageWatch.getLock(watch)) {
            if (ImageWatch.getImageList() != null) ImageWatch.getImageList().remove(id);
        }
        ImageWatch.getHandler(watch).obtainMessage(5, 0, 0).sendToTarget();
    }
}
