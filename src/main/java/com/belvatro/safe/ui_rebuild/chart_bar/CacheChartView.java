/*
 * Draws an animated half-disc gauge: a background half-disc, an arc in progressPaint spanning
 * remainingAngle from the right edge, a small centre half-disc, and a thin needle along the arc's
 * end edge. init must run before the first draw, because it sizes the chart from the screen height
 * and builds the rects and paints that onDraw uses. setPercent sets the angles, arms a damped
 * wobble in animOffset and posts message 101 to the handler. While the wobble is armed, each
 * updateAnimation call moves animOffset by one degree and invalidates the view.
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

import unnamed.CacheChartHandler;

public class CacheChartView extends View {

  private RectF outerRect;
  private RectF innerRect;

  private Paint centerPaint;
  private Paint progressPaint;
  private Paint backgroundPaint;

  private int offsetX = 0;
  private int offsetY = 0;
  private int radius = 0;

  /**
   * Stays within 0..100: setPercent turns out-of-range input into 0, not into the nearest bound.
   */
  private int percent = 0;
  
  /**
   * sweepAngle is the percent's share of 180 degrees and remainingAngle is the rest; the drawn arc
   * and the needle follow remainingAngle.
   */
  private int sweepAngle = 0;
  private int remainingAngle = 180;
  /**
   * Left x of the needle rectangle, so the needle's width in pixels is this value negated.
   */
  private int indicatorLeft = -5;
  
  /**
   * Half-swings left: on even steps animOffset rises, on odd steps it falls, and each reversal
   * shrinks the target by stepSize.
   */
  private int animStep = 0;
  /**
   * The animOffset value that ends the current swing; a value of 0 stops updateAnimation.
   */
  private int stepLimit;
  private int stepSize = 1;
  private int animOffset = 0;

  public Handler handler = new CacheChartHandler(this);

  public CacheChartView(Context context) {
    super(context);
  }

  public CacheChartView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  // Rendering

  private void drawChart(Canvas canvas) {
    // Negative sweeps run counterclockwise from the 3 o'clock axis, so every arc covers the upper
    // half around the translated origin.
    canvas.drawArc(outerRect, 0, -180, true, backgroundPaint);
    canvas.drawArc(outerRect, 0, 0 - remainingAngle - animOffset, true, progressPaint);
    canvas.drawArc(innerRect, 0, -180, true, centerPaint);

    // No needle at 0% or 100%, where one of the two regions is empty.
    if (remainingAngle != 0 && sweepAngle != 0) {
      // rotate(-90) turns local +y onto angle 0, and the extra turn places it on the arc's end
      // edge, so the rectangle drawn down +y lies along that edge; the next rotate undoes this
      // exactly.
      canvas.rotate(-90 - remainingAngle - animOffset);
      canvas.drawRect(indicatorLeft, radius + 2, 0, 0, centerPaint);
      canvas.rotate(remainingAngle + 90 + animOffset);
    }
  }

  // Animation ticks

  public static void tick(CacheChartView view) {
    view.updateAnimation();
  }

  public static int getAnimStep(CacheChartView view) {
    return view.animStep;
  }

  // Setup

  private void initDimensions() {
    // The context is cast to Activity, so a view built with any other context throws
    // ClassCastException here.
    DisplayMetrics dm = new DisplayMetrics();
    ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
    int screenWidth = dm.widthPixels;
    int screenHeight = dm.heightPixels;

    if (screenHeight <= 320) {
      radius = 48;
      indicatorLeft = -2;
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
    // The centre sits radius pixels right of and below the view's top-left corner, so the upper
    // half-disc starts at that corner.
    offsetX = radius;
    offsetY = radius;
  }

  // Internal

  private void updateAnimation() {
    if (animStep < 0 || stepLimit == 0) {
      return;
    }

    if (animStep % 2 == 0) {
      animOffset++;
    } else {
      animOffset--;
    }

    // Trace from animStep 16: animOffset climbs from -16 to 15, animStep 15 sets the limit to -15
    // and it falls back, then 14, and so on until animStep 0 sets the limit to 0.
    if (animOffset == stepLimit) {
      animStep--;
      if (animStep % 2 == 1) {
        stepLimit = 0 - animStep * stepSize;
      } else {
        stepLimit = animStep * stepSize;
      }
    }

    invalidate();
  }

  // Public API

  public void init() {
    initDimensions();

    // Both rects are centred on the origin because onDraw translates to the chart centre first;
    // the inner half-disc is an eighth of the radius.
    outerRect = new RectF(0 - radius, 0 - radius, radius, radius);
    innerRect = new RectF(0 - radius / 8, 0 - radius / 8, radius / 8, radius / 8);

    centerPaint = new Paint();
    centerPaint.setStyle(Paint.Style.FILL);
    centerPaint.setAntiAlias(true);
    centerPaint.setColor(this.getContext().getResources().getColor(2131296325));

    progressPaint = new Paint();
    progressPaint.setStyle(Paint.Style.FILL);
    progressPaint.setAntiAlias(true);
    progressPaint.setColor(this.getContext().getResources().getColor(2131296323));

    backgroundPaint = new Paint();
    backgroundPaint.setStyle(Paint.Style.FILL);
    backgroundPaint.setAntiAlias(true);
    backgroundPaint.setColor(this.getContext().getResources().getColor(2131296355));
  }

  public void setPercent(int percent) {
    if (percent > 100 || percent < 0) {
      this.percent = 0;
    } else {
      this.percent = percent;
    }

    // Integer math: 50 gives 90 and 90, and 33 gives 59 and 121.
    sweepAngle     = 180 * this.percent / 100;
    remainingAngle = 180 - sweepAngle;

    animStep = 16;

    // Keeps the wobble smaller than the gap to either end: 5% gives sweepAngle 9, so animStep
    // becomes 9 and then 8, while 0% and 100% give 0, which means no animation.
    if ((Math.abs(sweepAngle) / stepSize) < animStep - 1) {
      animStep = Math.abs(sweepAngle) / stepSize;
    } else if ((Math.abs(180 - sweepAngle) / stepSize) < animStep - 1) {
      animStep = Math.abs(180 - sweepAngle) / stepSize;
    }

    if (animStep % 2 == 1) {
      animStep -= 1;
    }

    // Starts one full amplitude below zero, with the first target one step short of the mirror
    // value, e.g. -16 and 15.
    animOffset = 0 - animStep * stepSize;
    stepLimit  = animStep == 0 ? 0 : (animStep - 1) * stepSize;

    handler.sendEmptyMessageDelayed(101, 0);
  }

  // Base Overrides

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.translate(offsetX, offsetY);
    drawChart(canvas);
  }
}
