package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Shows the pattern check over everything: a full-screen window from a service (the app lock, the
 * anti-theft lock), a full-screen dialog over an activity. One at a time, per process.
 */
public class PatternLockHelper implements OnPatternListener {
    private static PatternLockHelper instance;

    protected final Context context;
    private OnPatternListener callback;
    private PasswordDialogBuilder builder;
    private View windowView;
    private Dialog dialog;

    protected PatternLockHelper(Context context) {
        this.context = context;
    }

    public static synchronized PatternLockHelper getInstance(Context context) {
        if (instance == null) instance = new PatternLockHelper(context);
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    public void setCallback(OnPatternListener l) {
        callback = l;
    }

    public boolean isShowing() {
        return windowView != null || (dialog != null && dialog.isShowing());
    }

    public PasswordDialogBuilder getBuilder() {
        return builder;
    }

    /**
     * storedPattern is handed to the callback's builder (see PasswordDialogBuilder.getStoredPattern);
     * lockScreen keeps the window above the lock screen.
     */
    public void show(String storedPattern, String title, String message, boolean showForgot, boolean showCancel, boolean lockScreen) {
        dismiss();
        builder = new PasswordDialogBuilder();
        builder.init(context, title, message, null, null, null, storedPattern, showForgot, showCancel);
        builder.setCallback(this);
        View view = builder.getView();
        if (context instanceof Activity) {
            dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    lockScreen ? WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED : 0, PixelFormat.OPAQUE);
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, lp);
            windowView = view;
        }
    }

    public void dismiss() {
        if (windowView != null) {
            try {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(windowView);
            } catch (IllegalArgumentException ignored) {
            }
            windowView = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /** Forgets the callback and the view. */
    public void release() {
        dismiss();
        callback = null;
        builder = null;
    }

    /** Clears a drawn pattern. */
    public void reset() {
        if (builder != null) builder.reset();
    }

    /** The pattern example (ChooseLockPatternExample) was left with OK: the check stays up. */
    public void confirm() {
        if (builder != null) builder.reset();
    }

    /** The pattern example was cancelled: so is the check. */
    public void cancel() {
        dismiss();
        if (callback != null) callback.onCancel();
    }

    public boolean onPattern(String pattern) {
        return callback == null || callback.onPattern(pattern);
    }

    public void onForgot() {
        if (callback != null) callback.onForgot();
    }

    public void onCancel() {
        if (callback != null) callback.onCancel();
    }
}
