/*
 * Stand-in for the viewfinder of zxing's Android client (see CaptureActivityBase): the dimmed
 * preview with a clear framing square that the code is held in. Members are the ones
 * qrcode/QRCodeScanActivity uses: stop() when the screen closes, resetFrame() when it turns.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect frame;
    private boolean stopped;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The screen is closing: nothing more is drawn. */
    public void stop() {
        stopped = true;
        invalidate();
    }

    /** The screen turned: the framing square is worked out again for the new size. */
    public void resetFrame() {
        frame = null;
        requestLayout();
        invalidate();
    }

    private Rect frame() {
        if (frame == null && getWidth() > 0) {
            int side = Math.min(getWidth(), getHeight()) * 5 / 8;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            frame = new Rect(left, top, left + side, top + side);
        }
        return frame;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frame = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect f = frame();
        if (stopped || f == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, getWidth(), f.top, paint);
        canvas.drawRect(0, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, paint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xff43a047);
        canvas.drawRect(f, paint);
    }
}
