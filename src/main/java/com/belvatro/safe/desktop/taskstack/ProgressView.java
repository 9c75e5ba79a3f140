/*
 * A circular progress view that draws a grey stroked arc with a density-scaled stroke and, when
 * state is 2, a percentage label rendered to a bitmap and centred on the arc. The sweep, state,
 * finished flag and callback are private. The static accessors give the ProgressTicker runnable
 * and ProgressHandler, both built around this view, a way to read and change them. The handler is
 * bound to the main looper, and sizes are converted from dp with the display density.
 */
package com.belvatro.safe.desktop.taskstack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import unnamed.ProgressCallback;
import unnamed.ProgressHandler;
import unnamed.ProgressTicker;
import unnamed.TextBitmapRenderer;

public class ProgressView extends View {

    private Paint arcPaint, textPaint;

    private float density;
    private RectF arcBounds;
    private float startAngle, sweepAngle, targetSweep, totalSweep;
    private boolean useCenter;
    private ProgressCallback callback;

    private int frameCount;

    private boolean finished = false;

    private int state = 0;

    /**
     * Built during field initialisation, before the constructor body runs, and holds a reference
     * to this view.
     */
    private Runnable animationRunnable = new ProgressTicker(this);

    private Handler uiHandler;

    public ProgressView(Context context) {
        super(context);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Adds in place and returns the new sweep, so the caller can test the updated value in one
     * step.
     */
    public static float addSweepAngle(ProgressView view, float delta) {
        return view.sweepAngle += delta;
    }

    public static int setState(ProgressView view, int state) {
        view.state = state;
        return state;
    }

    public static ProgressCallback getCallback(ProgressView view) {
        return view.callback;
    }

    public static boolean setFinished(ProgressView view, boolean finished) {
        view.finished = finished;
        return finished;
    }

    public static int getFrameCount(ProgressView view) {
        return view.frameCount;
    }

    public static float getSweepAngle(ProgressView view) {
        return view.sweepAngle;
    }

    public static float getTotalSweep(ProgressView view) {
        return view.totalSweep;
    }

    public static float getTargetSweep(ProgressView view) {
        return view.targetSweep;
    }

    public static Runnable getAnimationRunnable(ProgressView view) {
        return view.animationRunnable;
    }

    public static Handler getUiHandler(ProgressView view) {
        return view.uiHandler;
    }

    private void init(Context context) {
        Display display = ((WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        density = metrics.density;

        // Canvas angles run clockwise from three o'clock, so 90 starts the arc at the bottom of
        // the circle.
        startAngle = 90;
        sweepAngle = 0;

        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setColor(0xFFA6A6A6);
        useCenter = false;

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);

        // A square from 7.2 dp to 72.6 dp, so the arc is centred near 40 dp, where the label is
        // drawn.
        arcBounds = new RectF(density * 7.2f, density * 7.2f, density * 72.6f,
                density * 72.6f);

        Looper curLooper = context.getMainLooper();
        // The handler is bound to the main looper, so its messages are handled on the UI thread.
        uiHandler = new ProgressHandler(ProgressView.this, curLooper);

    }

    private void drawBackground(Canvas canvas) {
    }

    private void drawArc(Canvas canvas, final RectF rect, boolean useCenter,
            Paint paint) {
        canvas.drawArc(rect, startAngle, sweepAngle, useCenter, paint);
    }

    Bitmap textBitmap;

    private void drawPercentText(Canvas canvas) {

        // Converts sweep degrees to a percentage, e.g. -90 gives -25.
        int percent = (int) ((sweepAngle / 360) * 100);
        // The label shows percent + 100, floored at 0: sweep 0 shows 100%, -90 shows 75%, and -360
        // or lower shows 0%.
        String text = percent + 100 < 0 ? 0 + "%" : (percent + 100) + "%";

        textBitmap = null;

        // A new bitmap is rendered on every draw from the current text.
        textBitmap = new TextBitmapRenderer(text, density).render();

        // Offsetting by half the bitmap size centres the label on the point (40 dp, 40 dp).
        canvas.drawBitmap(textBitmap, 40 * density
                - (float) textBitmap.getWidth() * 0.5f, 40 * density
                - (float) textBitmap.getHeight() * 0.5f, textPaint);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);

        drawArc(canvas, arcBounds, useCenter, arcPaint);

        if (state == 2) {
            drawPercentText(canvas);
        }
    }
}
