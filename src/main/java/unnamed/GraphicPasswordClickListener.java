package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.AppLockView;
import com.belvatro.safe.service.AppLockService;

/** The "pattern" button of the app lock: the window (AppLockService) or screen (AppLockView) asks for the pattern instead. */
public class GraphicPasswordClickListener implements View.OnClickListener {
    private final Object owner;

    public GraphicPasswordClickListener(AppLockService service) {
        owner = service;
    }

    public GraphicPasswordClickListener(AppLockView view) {
        owner = view;
    }

    public void onClick(View v) {
        if (owner instanceof AppLockService) {
            ((AppLockService) owner).setLocked(Boolean.TRUE);
        } else {
            AppLockView view = (AppLockView) owner;
            view.isExiting = true;
            view.openLockScreen(true);
            view.finish();
        }
    }
}
