package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's progress alert: a message beside a spinner (style / mode 0) or above a horizontal bar
 * (style 1) whose "progress/max" count shows with display mode 1.
 */
public class LoadingDialog extends CommonDialog {
    private final ProgressBar spinner;
    private final ProgressBar bar;
    private final TextView messageView;
    private final TextView countView;
    private int style;
    private int displayMode;
    private boolean progressVisible = true;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        spinner = new ProgressBar(getContext());
        messageView = new TextView(getContext());
        messageView.setPadding(pad, 0, 0, 0);
        row.addView(spinner);
        row.addView(messageView);
        bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        countView = new TextView(getContext());
        countView.setGravity(Gravity.RIGHT);
        content.addView(row);
        content.addView(bar);
        content.addView(countView);
        setView(content);
        update();
    }

    private void update() {
        boolean horizontal = style == 1;
        spinner.setVisibility(progressVisible && !horizontal ? View.VISIBLE : View.GONE);
        bar.setVisibility(progressVisible && horizontal ? View.VISIBLE : View.GONE);
        boolean count = horizontal && displayMode == 1 && !bar.isIndeterminate();
        countView.setVisibility(count ? View.VISIBLE : View.GONE);
        countView.setText(bar.getProgress() + "/" + bar.getMax());
    }

    @Override
    public void setMessage(CharSequence message) { messageView.setText(message); }
    public void setMessageText(CharSequence message) { setMessage(message); }
    public void setLoadingText(String message) { setMessage(message); }
    public void setTipText(String message) { setMessage(message); }

    /** 0: spinner beside the message; 1: horizontal bar. */
    public void setStyle(int style) { this.style = style; update(); }
    public void setMode(int style) { setStyle(style); }
    /** 1 shows the "progress/max" count under the bar. */
    public void setDisplayMode(int mode) { this.displayMode = mode; update(); }

    public void setIndeterminate(boolean indeterminate) { bar.setIndeterminate(indeterminate); update(); }
    public void setMax(int max) { bar.setMax(max); update(); }
    public void setProgress(int progress) { bar.setProgress(progress); update(); }
    public int getProgress() { return bar.getProgress(); }
    public int getMax() { return bar.getMax(); }
    public void setProgressVisible(boolean visible) { progressVisible = visible; update(); }
    public void setShowProgress(boolean visible) { setProgressVisible(visible); }

    /** A spinner dialog shown at once (the platform ProgressDialog.show's form). */
    public static LoadingDialog show(Context context, CharSequence title, CharSequence message) {
        LoadingDialog d = new LoadingDialog(context);
        if (title != null) d.setTitle(title);
        d.setMessage(message);
        d.show();
        return d;
    }
}
