/*
 * Draws an eagle bitmap at the position and rotation held in an EagleFrame, and runs a 2-second
 * 0-to-1 ValueAnimator whose updates go to an AnimationUpdateListener. configure sets the
 * direction and horizontal scale from an angle and passes the start point to the frame; start
 * resets progress and timing and restarts the animator; stop cancels it. The static positionOf and
 * valueOf let outside code call the private position calculations. computeY sets the reached and
 * ended flags once its vertical offset falls to zero.
 */
package com.belvatro.safe.desktop.animal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import com.belvatro.safe.R;
import com.nineoldandroids.animation.ValueAnimator;

import unnamed.AnimationUpdateListener;
import unnamed.EagleFrame;
import unnamed.MoveListener;

public class MoveEagleView extends View {
  public float viewWidth;
  public float viewHeight;
  public float bitmapHeight;
  public float bitmapWidth;
  public EagleFrame state;
  float baseY;
  ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
  Paint paint;
  long startTime;
  long baseTime;
  int step = 0;
  float scale;
  float speed = 1.0F;
  public MoveListener listener;
  public boolean reached = false;
  public boolean ended = false;
  public boolean forward = false;
  float offset = 0.0F;
  Matrix matrix = new Matrix();
  String label = "";
  String caption = "";
  private PaintFlagsDrawFilter drawFilter;

  public MoveEagleView(Context context, float originY) {
    super(context);
    this.baseY = originY;
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.desktop_festival_eagle_horizontal);

    if (state == null)
      state = EagleFrame.create(bitmap);
    drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.BLACK);
    paint.setTextSize(24);

    bitmapWidth = state.width;
    bitmapHeight = state.height;

    animator.addUpdateListener(new AnimationUpdateListener(this));
    // The 0 to 1 cycle repeats until stop() or start() cancels it.
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setDuration(2000);
  }

  private float computePosition(float animationValue) {
    float position;
    if (forward) {
      // Moves right when forward and left otherwise, by speed times scale times the animation
      // value; with speed 1, scale 50 and value 0.5 the result is state.x plus or minus 25.
      position = state.x + this.speed * scale * animationValue;
    } else {
      position = state.x - this.speed * scale * animationValue;
    }
    return position;
  }

  private float computeY(float animationValue, float a, float b) {
    // Works out to b·v − 16v(2a + v); with a = 0 and b = 32, v = 1 gives 16 and v = 2 gives 0.
    float d = b * animationValue - (a + animationValue + a)
            * (16.0F * animationValue);

    // Only the first non-positive offset sets the flags; start and configure clear reached so it
    // can fire again.
    if ((!reached) && (d <= 0.0F)) {
      reached = true;
      ended = true;
      state.setPosition(state.x, state.y);
    }

    // Subtracting makes a positive offset draw the eagle higher, since canvas y grows downward.
    return state.y - d;
  }

  public static float positionOf(MoveEagleView moveEagleView, float animationValue) {
    return moveEagleView.computePosition(animationValue);
  }

  public static float valueOf(MoveEagleView moveEagleView,
                              float animationValue, float a, float b) {
    return moveEagleView.computeY(animationValue, a, b);
  }

  public void start() {
    reached = false;
    // Cancelling first makes a running cycle restart from 0 rather than continue.
    animator.cancel();
    startTime = System.currentTimeMillis();
    if (state != null)
      state.progress = 0.0F;
    baseTime = startTime;
    step = 0;

    animator.start();
  }

  public void configure(float d, float startX, float startY, float period) {
    reached = false;
    ended = false;
    // Angles in [0, 180) move forward; for example 45 is forward and 200 is backward.
    if ((period < 180.0F) && (period >= 0.0F))
      forward = true;
    else {
      forward = false;
    }
    // Runs after the direction check, so 90 stays forward; sin of 180° is near zero, which leaves
    // scale close to 0 (30° with d = 100 gives 50).
    if ((period == 90.0F) || (period == 270.0F)) {
      period = 180.0F;
    }
    this.scale = Math.abs((float) Math.sin(Math.toRadians(period))) * d;
    state.configure(d, startX, startY, period);
  }

  public void setListener(MoveListener animationListener) {
    this.listener = animationListener;
  }

  public void stop() {
    state.progress = 0.0F;
    animator.cancel();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.setDrawFilter(drawFilter);
    viewWidth = getWidth();
    viewHeight = getHeight();
    // Centring the bitmap on the origin first makes the rotation turn about its middle before it
    // is moved to the frame's x and y.
    matrix.setTranslate(-state.width / 2, -state.height / 2);
    matrix.postRotate(state.angle);
    matrix.postTranslate(state.x, state.y);

    canvas.drawBitmap(state.bitmap, matrix, null);

  }
}
