package com.belvatro.safe.patternlock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.OnPatternListener;
import unnamed.PatternCell;

/**
 * The view for choosing a new pattern, shown in a dialog by the settings screens: draw a pattern
 * of at least four dots, then the same again; the confirmed pattern goes to the listener.
 */
public class ChooseLockPattern implements LockPatternView.OnPatternListener {
    static final int MIN_DOTS = 4;

    private Context context;
    private LinearLayout root;
    private TextView header;
    private LockPatternView patternView;
    private String firstPattern;
    private String defaultHeader;
    private OnPatternListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * showCancel adds a cancel button (the dialogs have none otherwise: back cancels them); a
     * non-empty header replaces the first instruction.
     */
    public void init(Context context, boolean showCancel, String headerText) {
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 16, 0, 16);
        defaultHeader = headerText == null || headerText.length() == 0 ? "\u8bf7\u7ed8\u5236\u89e3\u9501\u56fe\u6848" : headerText;
        header.setText(defaultHeader);
        root.addView(header);
        patternView = new LockPatternView(context);
        patternView.setOnPatternListener(this);
        root.addView(patternView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (240 * context.getResources().getDisplayMetrics().density)));
        if (showCancel) {
            Button cancel = new Button(context);
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) listener.onCancel();
                }
            });
            root.addView(cancel);
        }
    }

    public void setup(Context context, boolean showCancel, String headerText) {
        init(context, showCancel, headerText);
    }

    public View getView() {
        return root;
    }

    public LockPatternView getPatternView() {
        return patternView;
    }

    public void setOnPatternListener(OnPatternListener l) {
        listener = l;
    }

    public void setCallback(OnPatternListener l) {
        setOnPatternListener(l);
    }

    public void setListener(OnPatternListener l) {
        setOnPatternListener(l);
    }

    /** Back to the first step. */
    public void reset() {
        firstPattern = null;
        header.setText(defaultHeader);
        patternView.clearPattern();
    }

    public void onPatternDetected(List<PatternCell> cells) {
        String pattern = LockPatternView.patternToString(cells);
        if (cells.size() < MIN_DOTS) {
            wrong("\u81f3\u5c11\u8fde\u63a5" + MIN_DOTS + "\u4e2a\u70b9\uff0c\u8bf7\u91cd\u65b0\u7ed8\u5236");
        } else if (firstPattern == null) {
            firstPattern = pattern;
            header.setText("\u8bf7\u518d\u6b21\u7ed8\u5236\u56fe\u6848\u4ee5\u786e\u8ba4");
            patternView.clearPattern();
        } else if (!firstPattern.equals(pattern)) {
            firstPattern = null;
            wrong("\u4e24\u6b21\u56fe\u6848\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u7ed8\u5236");
        } else {
            header.setText("\u56fe\u6848\u5df2\u8bbe\u7f6e");
            if (listener != null && !listener.onPattern(pattern)) {
                // a check (not a new pattern) refused it
                firstPattern = null;
                wrong("\u56fe\u5f62\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5");
            }
        }
    }

    private void wrong(String text) {
        header.setText(text);
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        handler.postDelayed(new Runnable() {
            public void run() {
                patternView.clearPattern();
            }
        }, 1000);
    }
}
