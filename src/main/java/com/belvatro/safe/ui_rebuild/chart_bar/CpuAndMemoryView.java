/*
 * Draws two concentric half-disc gauges: an outer ring whose coloured arc comes from setCpuPercent
 * and an inner half-disc whose coloured arc comes from setMemoryPercent, with a band between them.
 * init must run before drawing, because it sizes the chart from the screen height and builds the
 * paints. The percent setters only store angles. startAnimation then picks one wobble size for
 * both gauges and posts message 101 to the handler after the given delay. While the wobble is
 * armed, each updateAnimation call shifts the shared animOffset by one degree and invalidates, so
 * both arc ends swing back and forth together with shrinking amplitude.
 */
package com.belvatro.safe.ui_rebuild.chart_bar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import unnamed.CpuAndMemoryHandler;

public class CpuAndMemoryView extends View {

  private RectF outerRect;
  private RectF innerRect;

  private Paint cpuPaint;
  private Paint memoryPaint;
  private Paint trackPaint;
  private Paint innerPaint;

  private int offsetX = 0;
  private int offsetY = 0;
  private int radius = 0;
  /**
   * Thickness of the outer ring: onDraw paints a half-disc this much smaller than the outer radius
   * over the centre.
   */
  private int ringWidth = 10;
  /**
   * Gap between the ring and the inner gauge, whose radius is radius - ringWidth - innerMargin,
   * e.g. 100 - 10 - 15 = 75.
   */
  private int innerMargin = 15;

  /**
   * Sweep angles of the coloured arcs: 0 at 100% and -180 at 0%.
   */
  private int cpuAngle = -120;
  private int memoryAngle = -100;

  /**
   * Same damped-swing counters as the cache gauge: even steps raise animOffset, odd steps lower
   * it, and animLimit 0 stops the swing.
   */
  private int animStep = 0;
  private int animLimit;
  private int stepSize = 1;
  private int animOffset;

  public Handler handler = new CpuAndMemoryHandler(this);

  public CpuAndMemoryView(Context context) {
    super(context);
  }

  public CpuAndMemoryView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  // Rendering

  private void drawCpuRing(Canvas canvas) {
    // The coloured arc runs from 0 to cpuAngle + animOffset, and the track arc covers the rest of
    // the half, so the two sweeps add up to -180.
    canvas.drawArc(outerRect, 0, cpuAngle + animOffset, true, memoryPaint);
    canvas.drawArc(outerRect, cpuAngle + animOffset, -180 - cpuAngle - animOffset, true, trackPaint);
  }

  private void drawMemoryRing(Canvas canvas) {
    int r = radius - ringWidth - innerMargin;
    RectF rect = new RectF(0 - r, 0 - r, r, r);
    canvas.drawArc(rect, 0, -180, true, innerPaint);
    canvas.drawArc(rect, 0, memoryAngle + animOffset, true, memoryPaint);
  }

  // Animation ticks

  public static void tick(CpuAndMemoryView view) {
    view.updateAnimation();
  }

  public static int getAnimStep(CpuAndMemoryView view) {
    return view.animStep;
  }

  // Setup

  private void initDimensions() {
    // Requires an Activity context; any other context throws ClassCastException at this cast.
    DisplayMetrics dm = new DisplayMetrics();
    ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
    int screenWidth = dm.widthPixels;
    int screenHeight = dm.heightPixels;

    // Radius depends on screen height alone; for example, a 720 px tall screen falls in the 800
    // band and gets 100.
    if (screenHeight <= 320) {
      radius = 48;
    } else if (screenHeight <= 480) {
      radius = 65;
    } else if (screenHeight <= 800) {
      radius = 100;
    } else if (screenHeight <= 900) {
      radius = 100;
    } else if (screenHeight <= 1024) {
      radius = 110;
    } else {
      radius = 150;
    }
    offsetX = radius;
    offsetY = radius;
  }

  // Internal

  private void updateAnimation() {
    if (animStep < 0 || animLimit == 0) {
      return;
    }

    if (animStep % 2 == 0) {
      animOffset++;
    } else {
      animOffset--;
    }

    // Each time a swing reaches its limit, the next limit flips sign and shrinks by one step, e.g.
    // 9, then -8, then 7.
    if (animOffset == animLimit) {
      animStep--;
      if (animStep % 2 == 1) {
        animLimit = 0 - animStep * stepSize;
      } else {
        animLimit = animStep * stepSize;
      }
    }

    invalidate();
  }

  // Public API

  public void init() {
    initDimensions();

    outerRect = new RectF(0 - radius, 0 - radius, radius, radius);
    innerRect = new RectF(0 - radius + ringWidth, 0 - radius + ringWidth, radius - ringWidth, radius - ringWidth);

    cpuPaint = new Paint();
    cpuPaint.setStyle(Paint.Style.FILL);
    cpuPaint.setAntiAlias(true);
    cpuPaint.setColor(getContext().getResources().getColor(2131296325));

    memoryPaint = new Paint();
    memoryPaint.setStyle(Paint.Style.FILL);
    memoryPaint.setAntiAlias(true);
    memoryPaint.setColor(getContext().getResources().getColor(2131296323));

    trackPaint = new Paint();
    trackPaint.setStyle(Paint.Style.FILL);
    trackPaint.setAntiAlias(true);
    trackPaint.setColor(getContext().getResources().getColor(2131296314));

    innerPaint = new Paint();
    innerPaint.setStyle(Paint.Style.FILL);
    innerPaint.setAntiAlias(true);
    innerPaint.setColor(getContext().getResources().getColor(2131296315));
  }

  public void setCpuPercent(int percentage) {
    // Linear map with no range check: 30 gives 54 - 180 = -126, so the coloured arc spans 126
    // degrees and the track spans 54.
    cpuAngle = percentage * 180 / 100 - 180;
  }

  public void setMemoryPercent(int percentage) {
    memoryAngle = percentage * 180 / 100 - 180;
  }

  public void startAnimation(int delay) {
    animStep = 16;

    // Distance from each angle to its nearer end, 0 or -180: -126 is nearer -180 and gives 54.
    int smallerCpuGap = 0 - cpuAngle;
    if (cpuAngle < -90) {
      smallerCpuGap = cpuAngle + 180;
    }

    int smallerRamGap = 0 - memoryAngle;
    if (memoryAngle < -90) {
      smallerRamGap = memoryAngle + 180;
    }

    // The shared wobble is sized by whichever gauge is nearer an end; cpu wins a tie.
    int base = cpuAngle;
    if (smallerRamGap < smallerCpuGap) {
      base = memoryAngle;
    }

    // Example: cpu -126 and memory -170 pick -170; 170 is not under 15 but 10 is, so animStep
    // becomes 10, animOffset starts at -10 and the first limit is 9.
    if ((Math.abs(base) / stepSize) < animStep - 1) {
      animStep = Math.abs(base) / stepSize;
    } else if ((Math.abs(180 + base) / stepSize) < animStep - 1) {
      animStep = Math.abs(180 + base) / stepSize;
    }

    if (animStep % 2 == 1) {
      animStep -= 1;
    }

    animOffset = 0 - animStep * stepSize;
    animLimit  = animStep == 0 ? 0 : (animStep - 1) * stepSize;

    // The caller's delay in milliseconds postpones the first tick message.
    handler.sendEmptyMessageDelayed(101, delay);
  }

  // Base Overrides

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    canvas.translate(offsetX, offsetY);

    drawCpuRing(canvas);
    // Painted between the two gauges, so it cuts the outer half-disc down to a ring of ringWidth
    // and forms the band that the inner gauge sits on.
    canvas.drawArc(innerRect, 0, -180, true, cpuPaint);
    drawMemoryRing(canvas);
  }
}
