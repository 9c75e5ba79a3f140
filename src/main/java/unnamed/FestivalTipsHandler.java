package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.desktop.animal.DesktopFestivalTipsView;

/** Message 1: the tips' frames have all been shown; the listener is told. */
public class FestivalTipsHandler extends Handler {
    private final DesktopFestivalTipsView view;

    public FestivalTipsHandler(DesktopFestivalTipsView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        FestivalTipsListener listener = DesktopFestivalTipsView.getListener(view);
        if (msg.what == 1 && listener != null) {
            listener.onFramesFinished();
        }
    }
}
