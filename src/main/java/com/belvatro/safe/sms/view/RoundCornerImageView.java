/*
 * An ImageView that draws itself into an offscreen bitmap, then erases its four corners with a
 * DST_OUT paint, so the image shows rounded corners over transparency. Each corner method builds a
 * closed path from the corner point along the two edges and back around a quarter arc of a
 * 2*radiusX by 2*radiusY oval, covering just the area outside the rounded corner. The radii start
 * at 5 and are scaled by display density in init.
 */
package com.belvatro.safe.sms.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.belvatro.safe.R;

/**
 * SMS类库中用到的圆角头像
 */
public class RoundCornerImageView extends ImageView {
    //圆角顶点半径大小
    private int radiusX = 5;
    private int radiusY = 5;
    int cornerColor;
    int strokeColor;
    //画图的画笔
    private Paint cornerPaint;
    /**
     * No transfer mode, so the finished bitmap is composited normally onto the real canvas.
     */
    private Paint drawPaint;

    public RoundCornerImageView(Context paramContext) {
        super(paramContext);
        init(paramContext, null);
    }

    public RoundCornerImageView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext, paramAttributeSet);
    }

    public RoundCornerImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init(paramContext, paramAttributeSet);
    }

    private void init(Context paramContext, AttributeSet paramAttributeSet) {
        this.cornerColor = paramContext.getResources().getColor(R.color.avatar_stroke_color);
        this.strokeColor = paramContext.getResources().getColor(R.color.avatar_stroke_color);
        //设置圆角半径
        float density = paramContext.getResources().getDisplayMetrics().density;
        // Scaled to pixels and cut to int: density 2.0 gives 10, density 1.5 gives 7.
        radiusX = (int) (density * radiusX);
        radiusY = (int) (density * radiusY);
        cornerPaint = new Paint();
        // -1 is opaque white; with DST_OUT only the paint's alpha counts, so an opaque paint fully
        // clears the covered pixels.
        cornerPaint.setColor(-1);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        drawPaint = new Paint();
        drawPaint.setXfermode(null);
    }

    private void drawTopLeft(Canvas canvas) {
        //画左上角
        Path path = new Path();
        //移到0， radiusy
        path.moveTo(0.0F, radiusY);
        //0，0
        path.lineTo(0.0F, 0.0F);
        //radiusX，0
        path.lineTo(radiusX, 0.0F);
        // From the top point of the corner oval, sweeping -90 degrees ends at (0, radiusY), so
        // close seals a wedge between the corner and the arc.
        path.arcTo(new RectF(0.0F, 0.0F, radiusX * 2, radiusY * 2), -90.0F, -90.0F);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomLeft(Canvas canvas) {
        //画左下角
        Path path = new Path();
        path.moveTo(0.0F, getHeight() - radiusY);
        path.lineTo(0.0F, getHeight());
        path.lineTo(radiusX, getHeight());
        // Sweeps from the bottom point of the oval to its left point, ending back at the path's
        // start.
        path.arcTo(new RectF(0.0F,
                getHeight() - radiusY * 2, 0 + radiusX * 2, getHeight()), 90.0F, 90.0F);
        path.close();
        canvas.drawPath(path, this.cornerPaint);
    }

    private void drawBottomRight(Canvas canvas) {
        //画右下角
        Path path = new Path();
        path.moveTo(getWidth() - radiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - radiusY);
        // Sweeps from the right point of the oval to its bottom point, ending at (width - radiusX,
        // height).
        path.arcTo(new RectF(getWidth() - radiusX * 2,
                getHeight() - radiusY * 2, getWidth(), getHeight()), 0.0F, 90.0F);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawTopRight(Canvas canvas) {
        //画右上角
        Path path = new Path();
        path.moveTo(getWidth(), radiusY);
        path.lineTo(getWidth(), 0.0F);
        path.lineTo(getWidth() - radiusX, 0.0F);
        // Sweeps from the top point of the oval to its right point, ending at (width, radiusY).
        path.arcTo(new RectF(getWidth() - radiusX * 2, 0.0F, getWidth(), 0 + radiusY * 2), -90.0F, 90.0F);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn offscreen into an ARGB bitmap, so the erased corners become transparent pixels of
        // this view alone. createBitmap rejects a zero width or height, so an empty view is drawn
        // directly.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreen = new Canvas(bitmap);
        // The whole view, background included, is drawn into the bitmap first, so the corner
        // erasing removes every layer.
        super.draw(offscreen);
        //先绘制原图，再挖掉四个角
        drawTopLeft(offscreen);
        drawTopRight(offscreen);
        drawBottomLeft(offscreen);
        drawBottomRight(offscreen);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, drawPaint);
        // A new bitmap is allocated for each draw and recycled once it has been drawn.
        bitmap.recycle();
    }
}
