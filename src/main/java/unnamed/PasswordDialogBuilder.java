package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.patternlock.LockPatternView;

import java.util.List;

/**
 * The view asking for the stored pattern (a title, a line of text, the grid, and the forgot and
 * cancel buttons), put in a dialog by its screen or in a window by PatternLockHelper. Each drawn
 * pattern goes to the listener; one it refuses shows as wrong and the user draws again.
 */
public class PasswordDialogBuilder implements LockPatternView.OnPatternListener {
    private LinearLayout root;
    private TextView messageView;
    private LockPatternView patternView;
    private String message;
    private String storedPattern;
    private OnPatternListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The three unused texts are kept in the callers' calls; storedPattern is the pattern the
     * caller checks against (getStoredPattern), null for the caller's own.
     */
    public void init(Context context, String title, String message, String unused1, String unused2, String unused3,
            String storedPattern, boolean showForgot, boolean showCancel) {
        this.message = message;
        this.storedPattern = storedPattern;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xfff5f5f5);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(20);
        titleView.setTextColor(0xff212121);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(0xff424242);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, 12, 0, 12);
        root.addView(messageView);
        patternView = new LockPatternView(context);
        patternView.setOnPatternListener(this);
        root.addView(patternView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (240 * context.getResources().getDisplayMetrics().density)));
        LinearLayout buttons = new LinearLayout(context);
        if (showForgot) {
            Button forgot = new Button(context);
            forgot.setText("\u5fd8\u8bb0\u5bc6\u7801");
            forgot.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) listener.onForgot();
                }
            });
            buttons.addView(forgot, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (showCancel) {
            Button cancel = new Button(context);
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) listener.onCancel();
                }
            });
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (buttons.getChildCount() > 0) root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setup(Context context, String title, String message, String unused1, String unused2, String unused3,
            String storedPattern, boolean showForgot, boolean showCancel) {
        init(context, title, message, unused1, unused2, unused3, storedPattern, showForgot, showCancel);
    }

    public View getView() {
        return root;
    }

    public LockPatternView getPatternView() {
        return patternView;
    }

    public String getStoredPattern() {
        return storedPattern;
    }

    public void setOnPatternCheckListener(OnPatternListener l) {
        listener = l;
    }

    public void setCallback(OnPatternListener l) {
        listener = l;
    }

    public void setListener(OnPatternListener l) {
        listener = l;
    }

    /** Clears the grid and the wrong-pattern text. */
    public void reset() {
        messageView.setText(message);
        patternView.clearPattern();
    }

    public void onPatternDetected(List<PatternCell> cells) {
        if (listener == null || listener.onPattern(LockPatternView.patternToString(cells))) return;
        messageView.setText("\u56fe\u5f62\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5");
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        handler.postDelayed(new Runnable() {
            public void run() {
                patternView.clearPattern();
            }
        }, 1000);
    }
}
