package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.ImageWatch;

/**
 * The picture viewer's handler (ImageWatch): 1 the list is ready (arg1 the position shown),
 * 2 a full-size picture (obj) is loaded, 3 a tap shows or hides the bars, 4 the bars hide,
 * 5 the item shown is gone (restored or deleted; arg1 1 after a restore).
 */
public class ImageWatchHandler extends Handler {
    private final ImageWatch watch;

    public ImageWatchHandler(ImageWatch watch) {
        super(Looper.getMainLooper());
        this.watch = watch;
    }

    @Override
    public void handleMessage(Message msg) {
        ImageWatch w = watch;
        if (w.isFinishing()) return;
        switch (msg.what) {
            case 1:
                ImageWatch.setReady(w, true);
                if (msg.arg1 >= 0) ImageWatch.showImageOf(w, msg.arg1);
                break;
            case 2:
                if (msg.obj != null) ImageWatch.getImageSwitcher(w).setImageDrawable(new BitmapDrawable(w.getResources(), (Bitmap) msg.obj));
                ImageWatch.setLoadState(w, 2);
                break;
            case 3: {
                int v = ImageWatch.getBottomBar(w).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                ImageWatch.getBottomBar(w).setVisibility(v);
                ImageWatch.getHeaderView(w).setVisibility(v);
                removeMessages(4);
                if (v == View.VISIBLE) sendEmptyMessageDelayed(4, 3000);
                break;
            }
            case 4:
                ImageWatch.getBottomBar(w).setVisibility(View.GONE);
                ImageWatch.getHeaderView(w).setVisibility(View.GONE);
                break;
            case 5: {
                LoadingDialog p = ImageWatch.getProgressDialog(w);
                if (p != null && p.isShowing()) p.dismiss();
                ImageWatch.setLocked(w, false);
                // the box loads its list again when it gets result 6
                ImageWatch.setResultCode(w, 6);
                if (msg.arg1 == 1) ImageWatch.showActionDialogOf(w, w, 2);
                FileTree list = ImageWatch.getImageList();
                if (list == null || list.size() == 0) {
                    w.setResult(6);
                    w.finish();
                } else {
                    int index = Math.min(Math.max(ImageWatch.getCurrentIndex(w), 0), list.size() - 1);
                    ImageWatch.setCurrentIndex(w, index);
                    ImageWatch.showImageOf(w, index);
                }
                break;
            }
        }
    }
}
