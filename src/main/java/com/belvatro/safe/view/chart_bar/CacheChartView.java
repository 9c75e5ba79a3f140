/*
 * Draws a half-circle gauge around a translated origin: a track half-disc, a progress wedge
 * sweeping fullAngle plus currentAngle, an inner half-disc, and a needle rectangle rotated to the
 * wedge's edge. stepAnimation, reached through doStepAnimation, swings currentAngle back and forth
 * with a shrinking reach and calls invalidate after each step so the gauge is redrawn.
 */
package com.belvatro.safe.view.chart_bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CacheChartHandler;

public class CacheChartView extends View {

    private Paint progressPaint = new Paint();

    private Paint trackPaint = new Paint();

    private Paint needlePaint = new Paint();

    private RectF outerRect = new RectF();

    private RectF innerRect = new RectF();

    private int offsetX = 0;

    private int offsetY = 0;

    private int needleBaseY = 0;

    private int startAngle = 0;

    private int targetOffset;

    /**
     * When this is 0, the needle is not drawn.
     */
    private int hasData = 0;

    private int fullAngle = 180;

    private int needleStart = -5;

    private int counter = 0;

    private int stepSize = 1;

    private int currentAngle = 0;

    public Handler animHandler = new CacheChartHandler(this);

    public CacheChartView(Context context) {
        super(context);
    }

    public CacheChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void doStepAnimation(CacheChartView cacheView) {
        cacheView.stepAnimation();
    }

    public static int getCounter(CacheChartView cacheChartView) {
        return cacheChartView.counter;
    }

    /**
     * 缓存动画效果
     */
    private void stepAnimation() {
        // Stops once counter falls below zero or the target is 0. Example with counter 2, stepSize
        // 1 and target 2: currentAngle climbs from 0 to 2, counter becomes 1 and the target -1; it
        // then falls to -1, counter becomes 0 and the target 0, so the next call stops.
        if (counter < 0 || targetOffset == 0) {
            return;
        }

        if (counter % 2 == 0) {
            currentAngle++;
        } else {
            currentAngle--;
        }

        if (currentAngle == targetOffset) {
            counter--;
            if (counter % 2 == 1) {
                targetOffset = 0 - counter * stepSize;
            } else {
                targetOffset = counter * stepSize;
            }
        }

        invalidate();
    }

    /**
     * 绘制缓存图表
     */
    private void drawChart(Canvas canvas) {
        // 画扇形区域
        canvas.drawArc(outerRect, 0, -180, true, trackPaint);
        // Negative sweeps run counterclockwise from 3 o'clock, so the wedge fills the upper half;
        // fullAngle 180 with currentAngle 0 covers it fully.
        canvas.drawArc(outerRect, 0, 0 - fullAngle - currentAngle, true,progressPaint);
        // 画指针区域
        canvas.drawArc(innerRect, 0, -180, true, needlePaint);
        // 画指针
        if (fullAngle == 0 || hasData == 0) {
            return;
        }

        // The needle is drawn on a rotated canvas, and the second rotate undoes the first exactly
        // so that later drawing is unaffected.
        canvas.rotate(-90 - fullAngle - currentAngle);

        canvas.drawRect(needleStart, needleBaseY + 2, 0, 0, needlePaint);

        canvas.rotate(fullAngle + 90 + currentAngle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(offsetX, offsetY);
        drawChart(canvas);
    }
}
