package unnamed;

import android.widget.TextView;

import com.belvatro.safe.memoryaccelerate.MemAccTopScoreView;

/** A few TextViews the scan header reuses in turn for the sizes it floats up while scanning. */
public class ScoreTextPool {
    private final MemAccTopScoreView view;
    private final TextView[] texts;
    private int next;

    public ScoreTextPool(MemAccTopScoreView view, int size) {
        this.view = view;
        this.texts = new TextView[size];
        for (int i = 0; i < size; i++) {
            texts[i] = new TextView(view.getContext());
        }
    }

    /** The next TextView, showing this size in its size band's colour and text size. */
    public synchronized TextView obtainText(double bytes) {
        TextView t = texts[next];
        next = (next + 1) % texts.length;
        String[] size = MemAccTopScoreView.formatSize(bytes);
        t.setText(size[0] + size[1]);
        t.setTextColor(MemAccTopScoreView.colorOf(view, bytes));
        t.setTextSize(MemAccTopScoreView.levelOf(view, bytes) / 2f);
        return t;
    }
}
