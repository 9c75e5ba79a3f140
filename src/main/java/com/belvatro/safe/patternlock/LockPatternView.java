package com.belvatro.safe.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.PatternCell;

/**
 * The 3x3 grid a pattern is drawn on: touching and moving across dots strings them together; the
 * finished pattern goes to the OnPatternListener. It can also show a given pattern (correct, wrong,
 * or as an example).
 */
public class LockPatternView extends View {
    public enum DisplayMode { Correct, Animate, Wrong }

    public interface OnPatternListener {
        void onPatternDetected(List<PatternCell> pattern);
    }

    private final List<PatternCell> pattern = new ArrayList<PatternCell>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private OnPatternListener listener;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(8f);
        setMinimumHeight((int) (240 * context.getResources().getDisplayMetrics().density));
    }

    public void setOnPatternListener(OnPatternListener l) {
        listener = l;
    }

    public void setPattern(DisplayMode mode, List<PatternCell> cells) {
        pattern.clear();
        pattern.addAll(cells);
        setDisplayMode(mode);
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /** The digits 1..9 of the cells in order. */
    public static String patternToString(List<PatternCell> cells) {
        StringBuilder sb = new StringBuilder();
        for (PatternCell c : cells) sb.append(c.index());
        return sb.toString();
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private PatternCell cellAt(float x, float y) {
        float size = cellSize();
        if (size <= 0) return null;
        int col = (int) (x / size), row = (int) (y / size);
        if (row < 0 || row > 2 || col < 0 || col > 2) return null;
        float cx = (col + 0.5f) * size, cy = (row + 0.5f) * size;
        // only the inner part of a cell picks its dot, so a diagonal stroke does not catch neighbours
        if (Math.abs(x - cx) > size * 0.35f || Math.abs(y - cy) > size * 0.35f) return null;
        return PatternCell.of(row, col);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                // fall through: the first touch may already be on a dot
            case MotionEvent.ACTION_MOVE: {
                PatternCell cell = cellAt(event.getX(), event.getY());
                if (cell != null && !pattern.contains(cell)) {
                    pattern.add(cell);
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty() && listener != null) listener.onPatternDetected(new ArrayList<PatternCell>(pattern));
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        int color = displayMode == DisplayMode.Wrong ? Color.RED : displayMode == DisplayMode.Animate ? Color.BLUE : Color.GREEN;
        linePaint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine((a.column + 0.5f) * size, (a.row + 0.5f) * size, (b.column + 0.5f) * size, (b.row + 0.5f) * size, linePaint);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                dotPaint.setColor(pattern.contains(PatternCell.of(r, c)) ? color : Color.GRAY);
                canvas.drawCircle((c + 0.5f) * size, (r + 0.5f) * size, size * 0.12f, dotPaint);
            }
        }
    }
}
