package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * The floating hint shown over the system's app details (clear the app's data there, then come
 * back); updateVisibility shows or hides it, release takes it off the screen.
 */
public class CleanProgressDialog {
    private final WindowManager windowManager;
    private final View view;
    private boolean added;

    public CleanProgressDialog(Context context, int layoutRes) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = LayoutInflater.from(context).inflate(layoutRes, null);
    }

    public void updateVisibility(int visibility) {
        if (visibility == View.VISIBLE && !added) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.BOTTOM;
            try {
                windowManager.addView(view, lp);
                added = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        view.setVisibility(visibility);
    }

    public void release() {
        if (added) {
            try {
                windowManager.removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            added = false;
        }
    }
}
