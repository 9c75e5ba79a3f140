/*
 * Draws two nested half-circle gauges: the outer ring's fill follows cpuAngle and the inner ring's
 * fill follows memoryAngle, with both sweeps clamped to -180 to 0 degrees. currentSweep is a
 * shared offset added to both angles, and each stepAnimation call changes it in shrinking,
 * alternating steps so the gauges shake and then settle. scheduleSettle sizes that shake from
 * whichever angle is nearer an end of its range, then posts message 101 to animHandler after the
 * given delay. The static methods let outside code move the angles and positions and read or set
 * steps.
 */
package com.belvatro.safe.view.chart_bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CpuMemoryHandler;

public class CpuAndMemoryView extends View {

    private Paint trackPaint = new Paint();

    private Paint progressPaint = new Paint();

    private Paint overlayPaint = new Paint();

    private Paint innerTrackPaint = new Paint();
    
    private RectF outerRect = new RectF();

    private RectF innerRect = new RectF();

    private int offsetX = 0;

    private int offsetY = 0;

    private int radius = 0;

    private int ringMargin = 10;

    private int innerMargin = 15;

    /**
     * Sweep in degrees: -180 fills the whole upper half with progressPaint, and 0 leaves all of it
     * in overlayPaint.
     */
    private float cpuAngle = -180.0F;

    private float memoryAngle = -180.0F;

    private float cpuBase = 0.0F;

    private float cpuPosition = 0.0F;

    private float cpuLimit = 0.0F;

    private float memoryBase = 0.0F;

    private float memoryPosition = 0.0F;

    private float memoryLimit = 0.0F;

    private int steps = 10;

    private float stepSize = 0.1F;

    private float currentSweep;

    // CPU、内存动画
    public Handler animHandler = new CpuMemoryHandler(this);

    static double tinyEpsilon = 5.0E-5D;

    public CpuAndMemoryView(Context context) {
        super(context);
    }

    public CpuAndMemoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static float getCpuPosition(CpuAndMemoryView cpuAndMemoryView) {
        return cpuAndMemoryView.cpuPosition;
    }

    public static float addCpuAngle(CpuAndMemoryView cpuAndMemoryView, float delta) {
        return cpuAndMemoryView.cpuAngle += delta;
    }

    public static int setSteps(CpuAndMemoryView cpuAndMemoryView, int count) {
        cpuAndMemoryView.steps = count;
        return count;
    }

    private void stepAnimation() {
        // Example with stepSize 0.1 and steps 4: successive calls give 0.4, -0.3, 0.2, -0.1 and
        // 0.0, after which steps is -1 and further calls do nothing.
        if (steps < 0) {
            return;
        }

        if (steps % 2 == 0)
            currentSweep = steps * stepSize;
        else
            currentSweep = -steps * stepSize;

        steps--;
        invalidate();
    }

    private void scheduleSettle(int delay) {
        // Runs only while steps still holds 10, its starting value.
        if (steps != 10)
            return;

        // Each distance is measured to the end of the -180 to 0 range that the angle is nearer:
        // below -90 it is measured to -180, otherwise to 0.
        float cpuDistance = cpuAngle < -90.0F ? cpuAngle + 180 : 0.0F - cpuAngle;
        float memoryDistance = memoryAngle < -90.0F ? memoryAngle + 180 : 0.0F - memoryAngle;

        // On a tie, the CPU angle is chosen.
        float targetAngle = memoryDistance < cpuDistance ? memoryAngle : cpuAngle;

        // steps shrinks so that the widest swing, steps times stepSize, fits the room to 0, or
        // failing that the room to -180. Example: a target of -0.45 with stepSize 0.1 gives 4,
        // which is below 9, so steps becomes 4.
        if ((int)(Math.abs(targetAngle) / stepSize) < steps - 1)
            steps = (int)(Math.abs(targetAngle) / stepSize);
        else if ((int) (Math.abs(180.0F + targetAngle) / stepSize) < steps - 1)
            steps = (int)(Math.abs(180.0F + targetAngle) / stepSize);

        // An odd count is lowered by one, for example 5 to 4; with an even count, the negative
        // sweep preset below is followed by a positive first step.
        if (steps % 2 == 1)
            steps--;

        currentSweep = -steps * stepSize;

        animHandler.sendEmptyMessageDelayed(101, delay);
    }

    private void drawCpuArc(Canvas canvas) {
        // Clamped to the half-circle so that the shake never draws past either end.
        float cpuSweep = cpuAngle + currentSweep;
        if (cpuSweep < -180.0F)
            cpuSweep = -180.0F;
        if (cpuSweep > 0.0F)
            cpuSweep = 0.0F;

        canvas.drawArc(outerRect, 0.0F, cpuSweep, true, progressPaint);
        // The overlay covers the rest of the half, from the end of the fill to -180.
        canvas.drawArc(outerRect, cpuSweep, -180.0F - cpuSweep, true,overlayPaint);
    }

    public static float getMemoryPosition(CpuAndMemoryView cpuAndMemoryView) {
        return cpuAndMemoryView.memoryPosition;
    }

    public static float addMemoryAngle(CpuAndMemoryView cpuAndMemoryView, float delta) {
        return cpuAndMemoryView.memoryAngle += delta;
    }

    private void drawMemoryArc(Canvas canvas) {
        // Example: radius 100 with the default margins of 10 and 15 gives 75, so the bounds run
        // from -75 to 75 around the translated origin.
        int innerRadius = radius - ringMargin - innerMargin;
        RectF innerBounds = new RectF(0 - innerRadius, 0 - innerRadius, innerRadius, innerRadius);

        canvas.drawArc(innerBounds, 0, -180, true, innerTrackPaint);

        float memorySweep = memoryAngle + currentSweep;
        if (memorySweep < -180.0F)
            memorySweep = -180.0F;
        if (memorySweep > 0.0F)
            memorySweep = 0.0F;

        canvas.drawArc(innerBounds, 0, memorySweep, true, progressPaint);
    }

    public static void doScheduleSettle(CpuAndMemoryView cpuAndMemoryView, int delay) {
        cpuAndMemoryView.scheduleSettle(delay);
    }

    public static void doStepAnimation(CpuAndMemoryView cpuAndMemoryView) {
        cpuAndMemoryView.stepAnimation();
    }

    public static int getSteps(CpuAndMemoryView cpuAndMemoryView) {
        return cpuAndMemoryView.steps;
    }

    public static float decrementCpuPosition(CpuAndMemoryView cpuAndMemoryView) {
        // Returns the value from before the decrement.
        float tmp = cpuAndMemoryView.cpuPosition;
        cpuAndMemoryView.cpuPosition = (tmp - 1.0F);
        return tmp;
    }

    public static float getCpuLimit(CpuAndMemoryView cpuAndMemoryView) {
        return cpuAndMemoryView.cpuLimit;
    }

    public static float decrementMemoryPosition(CpuAndMemoryView cpuAndMemoryView) {
        float tmp = cpuAndMemoryView.memoryPosition;
        cpuAndMemoryView.memoryPosition = (tmp - 1.0F);
        return tmp;
    }

    public static float getMemoryLimit(CpuAndMemoryView cpuAndMemoryView) {
        return cpuAndMemoryView.memoryLimit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(offsetX, offsetY);

        drawCpuArc(canvas);

        // Order matters: the inner half-disc is painted over the CPU wedge, and the memory arcs
        // are drawn on top of it.
        canvas.drawArc(innerRect, 0, -180, true, trackPaint);
        drawMemoryArc(canvas);
    }

}
