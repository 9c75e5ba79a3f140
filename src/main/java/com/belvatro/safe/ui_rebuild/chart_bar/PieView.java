/*
 * Draws a day-by-day usage chart as a half-circle fan of 12-degree sectors, each filled inward
 * from the rim by a scaled record value, plus a used-versus-free half-disc gauge with size labels
 * in the opposite half. Call order matters: initPaints builds labels, metrics and paints;
 * setViewHeight sets pieRadius and the rects; setData sorts and scales records against pieRadius;
 * setValues sets the gauge; requestRedraw enables onDraw. Horizontal drags turn the fan one degree
 * per pixel through rotateBy, which wraps startSector and subStep. Lifting the finger sets
 * snapping and posts message 102 to the handler. The static accessors expose the tick, drag and
 * snapping state.
 */
package com.belvatro.safe.ui_rebuild.chart_bar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.FormatUtils;
import unnamed.PieViewHandler;
import unnamed.UsageRecord;

public class PieView extends View implements GestureDetector.OnGestureListener, View.OnTouchListener {

  private Paint tickPaint;
  private Paint slicePaint;
  private Paint textPaint;

  private Path slicePath;
  private Path clipPath;

  private RectF outerRect;
  private RectF highlightBounds;
  private RectF touchBounds;

  private int screenWidth;
  private int screenHeight;
  private int centerX;
  private int centerY;
  private int pieRadius;

  private boolean redrawRequested = false;
  private ArrayList dataItems = null;
  /**
   * Indexed by list position, not by date order; after scaling, the largest value equals two
   * thirds of pieRadius.
   */
  private double[] sliceSizes;
  /**
   * sortedIndex[k] is the list position of the k-th earliest record.
   */
  private int[] sortedIndex;
  private double totalSize;
  private int sliceCount = 0;
  private int touchStartX;
  private boolean snapping = false;

  private Rect textBounds = new Rect();
  private String[] labels;
  private int labelIndex;

  /**
   * First label slot drawn; rotateBy wraps it by 32, the number of labels.
   */
  private int startSector = 0;
  /**
   * Static layout: 15 sectors of 180 / 15 = 12 degrees fill the half circle, and each sector
   * splits into 12 steps of 1 degree.
   */
  private static int sectorCount = 15;
  private int sectorMarginValue = 3;
  /**
   * Static, so every PieView shares it; drawSlices overwrites it for each sector, and drawCenter
   * reads whatever value the last sector left.
   */
  private static int sectorAngle = 180 / sectorCount;
  private static int baseAngle = sectorAngle;
  private static int stepsPerSector = 12;
  private static int stepAngle = sectorAngle / stepsPerSector;

  private int viewHeight = 0;
  private int viewWidth = 0;

  /**
   * Minimum freeAngle, in degrees, for drawing the highlight wedge and the needle.
   */
  private double ringRatio = 4.0;
  private int labelTextSize = 20;
  /**
   * How many 1-degree steps the fan is turned into its first sector; rotateBy keeps it in 0..11.
   */
  private int subStep = 0;

  private int flingDistance = 3;
  private int flingVelocity = 0;
  private Boolean directionRight = true;
  private Boolean lastFlingRight = true;

  private double value;
  private int secondValue;
  private String primaryLabel;
  private String secondaryLabel;
  private int percentage = 0;

  private int animationTicks = 0;
  private int dragDistance = 0;
  private int textOffset = 0;

  /**
   * Degrees of the gauge half-disc; setValues keeps the two summing to 180.
   */
  private int usedAngle = 0;
  private int freeAngle = 0;

  private boolean touchInRing = false;

  public Handler handler = new PieViewHandler(this);
  private String unitLabel = "2G/3G";

  public PieView(Context context) {
    super(context);
  }

  public PieView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  // Data helpers

  private double maxValue(double[] data) {
    // Returns -1 for an empty array, and only the first sliceCount entries are compared.
    double max = -1;
    if (data.length > 0) {
      max = data[0];
      for (int i = 1; i < sliceCount; i++) {
        if (max < data[i]) {
          max = data[i];
        }
      }
    }
    return max;
  }

  private int textHeight(Paint paint) {
    return (int) paint.getTextSize();
  }

  private int textWidth(Paint paint, String str) {
    return (int) paint.measureText(str);
  }

  // X offset that centers the text on the origin
  private int centerTextX(Paint paint, String str) {
    return (int) (0.0F - paint.measureText(str) / 2.0F);
  }

  // Animation ticks

  public static int incrementTicks(PieView view) {
    view.animationTicks++;
    return view.animationTicks;
  }

  public static int getAnimationTicks(PieView view) {
    return view.animationTicks;
  }

  public static int subtractDrag(PieView view, int delta) {
    view.dragDistance = view.dragDistance - delta;
    return view.dragDistance;
  }

  public static int getDragDistance(PieView view) {
    return view.dragDistance;
  }

  public static boolean isSnapping(PieView view) {
    return view.snapping;
  }

  public static boolean setSnapping(PieView view, boolean value) {
    view.snapping = value;
    return view.snapping;
  }

  // Public getters

  public static int getSectorCount() {
    return sectorCount;
  }

  public static int getStepsPerSector() {
    return stepsPerSector;
  }

  // Scroll helper

  public static void scrollBy(PieView view, int delta) {
    view.rotateBy(delta);
  }

  // Drawing slices

  private void drawSlices(int x, int y, int rad, Canvas canvas) {
    int labelRadius = (int) (pieRadius * 1.2);

    // Sixteen passes cover fifteen sectors. With subStep s, the first pass draws s degrees,
    // fourteen full passes of 12 degrees follow, and the last pass draws 12 - s, for 180 in total.
    // With s 0, the last pass draws only its tick line and label.
    for (int i = startSector; i < sectorCount + startSector + 1; i++) {
      // Adjust angle for partial steps at start/end
      if (i == startSector && subStep != 0) {
        sectorAngle = stepAngle * subStep;
      } else if (i == sectorCount + startSector && subStep != 0 && subStep != stepsPerSector) {
        sectorAngle = baseAngle - stepAngle * subStep;
      } else {
        sectorAngle = baseAngle;
      }

      // startSector + 15 can pass 31, so the index wraps back into the 32 labels.
      if (i >= 32) {
        labelIndex = i - 32;
      } else {
        labelIndex = i;
      }

      // Reduces to: skip the slice on the last pass unless that pass is a partial sector.
      if (i == sectorCount + startSector && (i != sectorCount + startSector || subStep == 0 || subStep == stepsPerSector)) {
        // do nothing
      } else {
        slicePath.reset();

        // Needs the next record too, so the final record and any slot past the data get no slice.
        if (labelIndex < sliceCount - 1) {
          // The quad joins the rim and this record's depth on the sector's start edge with the rim
          // and the next record's depth on its end edge, so neighbouring days meet at matching
          // depths.
          int innerR = (int) (pieRadius - sliceSizes[sortedIndex[labelIndex]]);
          int outerX = (int) (Math.cos(sectorAngle * Math.PI / 180.0) * pieRadius);
          int outerY = (int) (Math.sin(sectorAngle * Math.PI / 180.0) * pieRadius);
          int innerX = (int) (Math.cos(sectorAngle * Math.PI / 180.0) * (pieRadius - sliceSizes[sortedIndex[labelIndex + 1]]));
          int innerY = (int) (Math.sin(sectorAngle * Math.PI / 180.0) * (pieRadius - sliceSizes[sortedIndex[labelIndex + 1]]));

          // y is negated because canvas y grows downward; this puts the end edge at -sectorAngle,
          // matching the negative arc sweeps.
          slicePath.moveTo(innerX + 1, 0 - (innerY + 1));
          slicePath.lineTo(outerX + 1, 0 - (outerY + 1));
          slicePath.lineTo(pieRadius, 0);
          slicePath.lineTo(innerR, 0);
          slicePath.close();
          canvas.drawPath(slicePath, slicePaint);

          if (sliceSizes[sortedIndex[labelIndex]] != 0) {
            // Drawn without the centre, this arc fills the rim segment that the quad's straight
            // outer edge leaves out.
            canvas.drawArc(outerRect, 0, 0 - sectorAngle, false, slicePaint);
          }
        }
      }

      // Ticks and labels go on full sector boundaries; a partial first sector begins mid-sector
      // and gets none at its start.
      if (i != startSector || subStep == 0 || subStep == stepsPerSector) {
        tickPaint.setColor(this.getContext().getResources().getColor(2131296383));

        for (int j = 1; j < 4; j++) {
          // Three guide circles at pieRadius/3 + j * (pieRadius/6); a radius of 120 gives 60, 80
          // and 100.
          canvas.drawCircle(0, 0, pieRadius / 3 + (pieRadius / 6) * j, tickPaint);
        }

        canvas.drawLine(0, 0, labelRadius, 0, tickPaint);
        // After turning -90 degrees, local +y runs along the boundary, so the label is drawn
        // pieRadius + labelTextSize out along it and centred across it.
        canvas.rotate(-90);

        Log.e("index", "index = " + labelIndex);

        // Slots that have a record get a different label colour from empty slots.
        if (labelIndex < sliceCount) {
          tickPaint.setColor(this.getContext().getResources().getColor(2131296333));
        } else {
          tickPaint.setColor(this.getContext().getResources().getColor(2131296323));
        }

        canvas.drawText(labels[labelIndex], (float) centerTextX(tickPaint, labels[labelIndex]), pieRadius + labelTextSize, tickPaint);
        canvas.rotate(90);
      }

      // Turning by the sector's own angle leaves the canvas on the next boundary.
      canvas.rotate(0 - sectorAngle);
    }
  }

  // Center circle and info

  private void drawCenter(Canvas canvas) {
    // Undoes the fan's turning. With s 0, sixteen 12-degree passes leave -192 and this adds 12;
    // with s 3, they leave -180 with sectorAngle 9, and this adds 9 - 9 = 0. Together with
    // onDraw's 180-degree turn, the gauge is drawn unrotated.
    int stepsRemaining = stepsPerSector - subStep;
    int stepAdjust = 0;
    if (stepsRemaining != stepsPerSector) {
      stepAdjust = stepsRemaining;
    }

    canvas.rotate(sectorAngle - stepAdjust * stepAngle);

    if (freeAngle != 0) {
      // Free-arc colour bands by percentage: up to 10, up to 40, and above 40.
      if (percentage <= 10) {
        textPaint.setColor(this.getContext().getResources().getColor(2131296380));
      } else if (percentage <= 40) {
        textPaint.setColor(this.getContext().getResources().getColor(2131296382));
      } else {
        textPaint.setColor(this.getContext().getResources().getColor(2131296336));
      }
      canvas.drawArc(outerRect, 0 - usedAngle, 0 - freeAngle, true, textPaint);
    }

    if (usedAngle != 0) {
      // A separate colour when the used value is not positive but the free value is nonzero.
      if (value <= 0 && secondValue != 0) {
        textPaint.setColor(this.getContext().getResources().getColor(2131296380));
      } else {
        textPaint.setColor(this.getContext().getResources().getColor(2131296323));
      }
      canvas.drawArc(outerRect, 0, 0 - usedAngle, true, textPaint);
    }

    // Needs at least ringRatio degrees of free arc. The wedge on the small highlight circle starts
    // 2 degrees back over the used arc and runs to -180; once the white centre covers it, only a
    // 10 px band shows. The needle marks the used/free boundary.
    if (usedAngle != 0 && freeAngle >= ringRatio) {
      textPaint.setColor(this.getContext().getResources().getColor(2131296325));
      canvas.drawArc(highlightBounds, 0 - usedAngle + 2, 0 - freeAngle - 2, true, textPaint);
      canvas.rotate(-90 - usedAngle);
      textPaint.setColor(this.getContext().getResources().getColor(2131296325));
      canvas.drawRect(-5, pieRadius + 2, 0, 0, textPaint);
      canvas.rotate(usedAngle + 90);
    }

    textPaint.setColor(Color.WHITE);
    canvas.drawCircle(0, 0, pieRadius / 3, textPaint);

    // setFlags replaces every flag, so antialiasing is set again together with fake bold, and bold
    // stays on for later draws.
    textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);

    if (freeAngle != 0) {
      textPaint.setColor(this.getContext().getResources().getColor(2131296333));
      // Centres the free label in the left band from -pieRadius to -pieRadius/3, just above the
      // axis: with radius 120 and text width 40, it starts at -120 + (120 - 40 - 40) / 2 = -100.
      // The used label is centred the same way in the right band.
      canvas.drawText(secondaryLabel, 0 - pieRadius + (pieRadius - pieRadius / 3 - textWidth(textPaint, secondaryLabel)) / 2, -5, textPaint);
    }

    if (usedAngle != 0) {
      canvas.drawText(primaryLabel, pieRadius / 3 + (pieRadius - pieRadius / 3 - textWidth(textPaint, primaryLabel)) / 2, -5, textPaint);
    }

    textPaint.setColor(this.getContext().getResources().getColor(2131296323));
    // Centred horizontally on the origin, with the baseline half a text height below the axis.
    canvas.drawText(unitLabel, 0 - textWidth(textPaint, unitLabel) / 2, textHeight(textPaint) / 2, textPaint);
  }

  // Rotation

  private void rotateBy(int delta) {
    // One delta unit is one step. Dragging 30 px right from startSector 5 and subStep 10 gives
    // subStep 16 and startSector 3; the carry then makes startSector 2 and subStep 4, so turning
    // right lowers startSector.
    if (directionRight.booleanValue() == false) {
      delta = 0 - delta;
    }

    subStep = subStep + (delta % stepsPerSector);
    startSector = startSector - delta / stepsPerSector;
    startSector = startSector - subStep / stepsPerSector;
    subStep = subStep % stepsPerSector;
    startSector = startSector % 32;

    // Java's % keeps the sign, so a negative remainder borrows a sector back: dragging 5 left from
    // subStep 2 gives -3, which becomes 9 with startSector raised by one.
    if (subStep < 0) {
      subStep = subStep + stepsPerSector;
      startSector = startSector + 1;
    }

    if (startSector < 0) {
      startSector = startSector + 32;
    }

    invalidate();
  }

  // Days in month

  private int daysInCurrentMonth() {
    int daysInMonth = 0;
    Calendar cal = Calendar.getInstance();
    int year = cal.get(Calendar.YEAR);
    int month = cal.get(Calendar.MONTH) + 1;

    switch (month) {
      case 1:
      case 3:
      case 5:
      case 7:
      case 8:
      case 10:
      case 12:
        daysInMonth = 31;
        break;
      case 4:
      case 6:
      case 9:
      case 11:
        daysInMonth = 30;
        break;
      case 2:
        // February gets 29 days whenever the year is divisible by 4.
        if (year % 4 == 0) {
          daysInMonth = 29;
        } else {
          daysInMonth = 28;
        }
        break;
    }
    return daysInMonth;
  }

  // Pad data to fill days

  private void padData() {
    // setData calls this only with a non-empty list, so times[0] exists.
    long[] times = new long[dataItems.size()];
    for (int i = 0; i < times.length; i++) {
      times[i] = ((UsageRecord) dataItems.get(i)).date;
    }

    long minTime = times[0];
    for (int i = 1; i < times.length; i++) {
      if (minTime > times[i]) {
        minTime = times[i];
      }
    }

    // Only the two lowest decimal digits of the earliest date are used. If they are 07, six zero
    // records dated 5 down to 0 go to the front of the list passed to setData, which this class
    // keeps by reference. These dates are below any nonnegative earliest date, so they sort first.
    long daysCovered = minTime % 100;

    for (int i = 0; i < daysCovered - 1; i++) {
      UsageRecord padding = new UsageRecord();
      padding.date = i;
      padding.value = "0";
      dataItems.add(0, padding);
    }
  }

  // Compute slice sizes

  private void computeSlices() {
    // Sorting fills sortedIndex, while the sizes stay in list order.
    sortByTime();

    for (int i = 0; i < sliceCount; i++) {
      double val = Double.valueOf(((UsageRecord) dataItems.get(i)).value).doubleValue();
      // Negative values are drawn by their magnitude.
      if (val >= 0) {
        sliceSizes[i] = val;
      } else {
        sliceSizes[i] = 0 - val;
      }
    }

    // totalSize is the largest size, not the sum; setData returns before this point when every
    // value is zero, so it is positive here.
    totalSize = maxValue(sliceSizes);
    scaleSlices();
  }

  // Sort by time

  private void sortByTime() {
    int i, j;
    int size = sliceCount;

    // Exchange sort, O(n^2), ascending by date; each list position moves together with its date.
    long[] timestamps = new long[sliceCount];
    for (int g = 0; g < sliceCount; g++) {
      timestamps[g] = ((UsageRecord) dataItems.get(g)).date;
      sortedIndex[g] = g;
    }

    for (i = 0; i < size; i++) {
      for (j = i + 1; j < size; j++) {
        if (timestamps[i] > timestamps[j]) {
          long tempTime = timestamps[i];
          int tempIdx = sortedIndex[i];

          timestamps[i] = timestamps[j];
          sortedIndex[i] = sortedIndex[j];
          timestamps[j] = tempTime;
          sortedIndex[j] = tempIdx;
        }
      }
    }
  }

  // Scale slices relative to max

  private void scaleSlices() {
    for (int i = 0; i < sliceCount; i++) {
      // Example: with a maximum of 300 and pieRadius 120, a value of 150 maps to 40. pieRadius
      // stays 0 until setViewHeight runs, so calling setData earlier leaves every size at 0.
      sliceSizes[i] = sliceSizes[i] / totalSize * pieRadius * 2.0 / 3.0;
    }
  }

  // Initialize dimensions

  private void initScreenMetrics() {
    DisplayMetrics dm = new DisplayMetrics();
    ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;

    // centerX is half the screen width, so the view must span the screen width for the chart to be
    // centred.
    viewWidth = screenWidth;
    centerX = viewWidth / 2;

    // On a 480 px tall screen, labels get size 20 and offset 6.
    if (screenHeight <= 320) {
      labelTextSize = 14;
      textOffset = 2;
    } else if (screenHeight <= 480) {
      labelTextSize = 20;
      textOffset = 6;
    } else if (screenHeight <= 800) {
      labelTextSize = 24;
      textOffset = 6;
    } else {
      labelTextSize = 24;
      textOffset = 6;
    }
  }

  // Public API

  public void initPaints() {
    // 32 label slots; slots past the month's length stay blank, e.g. a 30-day month leaves slots
    // 30 and 31 empty.
    labels = new String[32];
    int daysInMon = daysInCurrentMonth();
    for (int i = 1; i < 33; i++) {
      if (i <= daysInMon) {
        labels[i - 1] = String.valueOf(i);
      } else {
        labels[i - 1] = "";
      }
    }

    initScreenMetrics();

    dataItems = new ArrayList();

    tickPaint = new Paint();
    textPaint = new Paint();

    tickPaint.setStyle(Paint.Style.STROKE);
    tickPaint.setAntiAlias(true);
    tickPaint.setColor(this.getContext().getResources().getColor(2131296325));
    // Label text is smaller than the centre text by textOffset, e.g. 20 - 6 = 14.
    tickPaint.setTextSize(labelTextSize - textOffset);

    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(labelTextSize);
    textPaint.setSubpixelText(true);

    slicePaint = new Paint();
    slicePaint.setStyle(Paint.Style.FILL);
    slicePaint.setAntiAlias(true);
    slicePaint.setColor(this.getContext().getResources().getColor(2131296381));

    slicePath = new Path();
    clipPath = new Path();

    // The view listens to its own touches; onTouch returns false, so the view's normal touch
    // handling still runs afterward.
    setOnTouchListener(this);
    setLongClickable(true);
  }

  public void setValues(double used, double free) {
    value = used;
    secondValue = (int) free;

    // Example: used 3 and free 1 give 135 and 45. A non-positive used value first yields a full
    // free half, and the next check turns any full free half into a full used half, so only the
    // used arc is drawn.
    if (used <= 0) {
      usedAngle = 0;
      freeAngle = 180;
    } else {
      usedAngle = (int) (180 * (used / (used + free)));
      freeAngle = 180 - usedAngle;
    }

    if (freeAngle == 180) {
      freeAngle = 0;
      usedAngle = 180;
    }

    if (used < 0) {
      primaryLabel = "-" + FormatUtils.formatSize(used);
    } else {
      primaryLabel = FormatUtils.formatSize(used);
    }

    secondaryLabel = FormatUtils.formatSize(free);
  }

  public void setPercentage(int pct) {
    percentage = pct;
  }

  @SuppressWarnings("unchecked")
  public void setData(ArrayList data) {
    dataItems = new ArrayList();
    sliceCount = 0;
    // An empty list leaves sliceCount at 0. Values scanned here must be integer text, since
    // Integer.valueOf throws NumberFormatException on anything else.
    if (data.size() > 0) {
      dataItems = data;

      long sum = 0;
      for (int i = 0; i < dataItems.size(); i++) {
        sum = sum + Integer.valueOf(((UsageRecord) dataItems.get(i)).value);
        // The loop stops at the first nonzero value, so the sum is 0 only when every value is 0;
        // in that case the method returns with sliceCount still 0.
        if (sum != 0) {
          break;
        }
      }

      if (sum == 0) {
        return;
      }

      padData();
      sliceCount = dataItems.size();
      sliceSizes = new double[sliceCount];
      sortedIndex = new int[sliceCount];
      computeSlices();
    }
  }

  public void requestRedraw() {
    // onDraw paints nothing until this has been called once.
    redrawRequested = true;
    invalidate();
  }

  public void setViewHeight(int height) {
    viewHeight = height;

    touchBounds = new RectF(0, 0, screenWidth, viewHeight);
    centerY = viewHeight / 2;
    // Example for height 400: centerY 200 gives (200 + 16) / 1.2 = 180, and centerY then moves up
    // to 184.
    pieRadius = (int) ((centerY + centerY / 12) / 1.2);
    centerY = centerY - centerY / 12;

    // Keeps the labels, drawn out to 1.2 * pieRadius, within half the width: with centerX 160, a
    // radius of 180 shrinks to 157 / 1.2 = 130.
    if (pieRadius * 1.2 >= centerX) {
      pieRadius = (int) ((centerX - 3) / 1.2);
    }

    outerRect = new RectF(0 - pieRadius, 0 - pieRadius, pieRadius, pieRadius);
    // The highlight circle is 10 px wider than the white centre circle of radius pieRadius/3.
    highlightBounds = new RectF(0 - pieRadius / 3 - 10, 0 - pieRadius / 3 - 10, pieRadius / 3 + 10, pieRadius / 3 + 10);
  }

  // OnGestureListener

  @Override
  public boolean onDown(MotionEvent event) {
    return false;
  }

  @Override
  public boolean onFling(MotionEvent start, MotionEvent end, float velX, float velY) {
    // A fling counts as left when the finger ends more than 3 px left of its start with any
    // nonzero horizontal speed, and as right in the mirror case; only lastFlingRight and a toast
    // result.
    if ((start.getX() - end.getX()) > flingDistance && Math.abs(velX) > flingVelocity) {
      Toast.makeText(this.getContext(), "Fling Left", Toast.LENGTH_SHORT).show();

      lastFlingRight = false;
    } else if ((end.getX() - start.getX()) > flingDistance && Math.abs(velX) > flingVelocity) {
      Toast.makeText(this.getContext(), "Fling Right", Toast.LENGTH_SHORT).show();

      lastFlingRight = true;
    }

    return false;
  }

  @Override
  public void onLongPress(MotionEvent event) {

  }

  @Override
  public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent event) {

  }

  @Override
  public boolean onSingleTapUp(MotionEvent event) {
    return false;
  }

  // onDraw

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (redrawRequested) {
      canvas.drawColor(this.getContext().getResources().getColor(2131296325));
      // The origin moves to the chart centre and turns 180 degrees, so the fan's negative sweeps
      // land in the lower half and drawCenter's undo puts the gauge in the upper half.
      canvas.translate(centerX, centerY);
      canvas.rotate(180);

      drawSlices(0, 0, pieRadius, canvas);
      drawCenter(canvas);
    }
  }

  // Touch handling

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchStartX = (int) event.getX();
        animationTicks = 0;
        dragDistance = 0;
        // touchBounds is null until setViewHeight runs, so touches before that cannot drag.
        if (touchBounds != null && touchBounds.contains(event.getX(), event.getY())) {
          touchInRing = true;
        } else {
          touchInRing = false;
        }
        break;
      case MotionEvent.ACTION_UP:
        // Ticks are reset, and message 102 reaches the handler 10 ms after the finger lifts.
        snapping = true;
        animationTicks = 0;
        handler.sendEmptyMessageDelayed(102, 10);
        break;
      case MotionEvent.ACTION_MOVE:
        if (touchInRing) {
          // Measured from the last applied position: touchStartX moves only when a rotation is
          // applied, so 1 px moves build up until the gap exceeds 1.
          int delta = ((int) event.getX()) - touchStartX;
          dragDistance = Math.abs(delta);

          if (delta > 0) {
            directionRight = true;
          } else {
            directionRight = false;
          }

          if (Math.abs(delta) > 1) {
            // Each pixel turns the fan one 1-degree step; rotateBy takes the direction from
            // directionRight, not from the sign of the value passed.
            rotateBy(Math.abs(delta));
            touchStartX = (int) event.getX();
          }
        }
        break;
    }
    return false;
  }

}
