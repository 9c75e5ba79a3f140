package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.belvatro.safe.view.widget.LoadingDotView;

/** The loading view's handler (runs its delayed start on the main thread). */
public class LoadingHandler extends Handler {
    final LoadingDotView view;

    public LoadingHandler(LoadingDotView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }
}
