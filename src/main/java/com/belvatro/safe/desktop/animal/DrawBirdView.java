/*
 * Draws two bird bitmaps joined by a textured rope drawn as a quadratic Bézier curve, and while
 * the rope is pulled, a projectile placed at the curve's lowest point and tilted toward the pull.
 * onDraw loads bitmaps if needed, takes the measured size when none was given, runs layout and
 * layoutAnchor, then anologAnimal picks one of three states. A nonzero stretchState.pullY means
 * pulled; launching plus setWaveAmplitude plays a shrinking wobble, one waveOffsets entry per
 * frame. onAnimalFinish returns the rope to rest.
 */
package com.belvatro.safe.desktop.animal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;

import com.belvatro.safe.R;

import unnamed.Logger;
import unnamed.StretchState;

public class DrawBirdView extends View {

	/**
	 * loadBitmap reads scale and viewWidth, so both must be set before it runs; with viewWidth 0,
	 * spacing falls back to 240.
	 */
	public DrawBirdView(Context context, float scale,int viewWidth,int viewHeight) {
		super(context);
		this.scale = scale;
		// Rope thickness scales with density, e.g. scale 1.5 gives 12 px.
		this.strokeWidth = 8 * scale;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		filter=new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		loadBitmap();
		stretchState=new StretchState(this);
		stretchState.pullY = 0;
		strokeColor=context.getResources().getColor(R.color.brown_trail_color);
	}
	private int strokeColor;
	private PaintFlagsDrawFilter filter;
	public int viewWidth;
	private Canvas canvas;
	/**
	 * Last projectile rotation in degrees, exposed through getAngle.
	 */
	private float angle=(float) 30;
	public float getAngle() {
		return angle;
	}

	private float computedAngle=(float) 30;
	private float scale = 1.5f;
	public int viewHeight;
	/**
	 * Multipliers of waveAmplitude for the rope's control point on successive launch frames: 19
	 * entries that alternate in sign and shrink to 0.0, so the wobble ends flat.
	 */
	static float[] waveOffsets = { 0.3f, -0.3f, 0.2f, -0.2f, 0.2f, -0.2f,
			0.2f, -0.2f, 0.1f, -0.1f, 0.1f, -0.1f, 0.1f, -0.1f, 0.1f, -0.1f,
			0.1f, -0.1f, 0.0f };
	public Bitmap idleTrailBitmap;
	public Bitmap stretchTrailBitmap;
	public Bitmap birdBitmap;
	public float spacing = 0f;
	public float pullLength = 0f;
	public boolean launching = false;
	private float strokeWidth;
	public Bitmap projectileBitmap;
	public float projectileY;
	public float projectileX;
	/**
	 * Lowest point of the resting rope, set by layoutAnchor and used as the zero of the pull
	 * percentage.
	 */
	public float pivotY = 0f;
	public float baseY = 0f;
	public int waveIndex = 0;
	public StretchState stretchState;
    public float anchorX;
    private float waveAmplitude;
    
    /**
     * 求抛物线 y(x) = ax^2 + bx + c 的顶点纵坐标
     * 顶点纵坐标为 y0 = (4ac - b^2) / 4a
     */
    private float parabolaVertex(float a, float b, float c) {
    	return (4 * a * c - b * b) / (4 * a);
    }
    /**
     * 求 a*t^2 + b*t 的顶点参数 t（限制在 [0,1] 内），
     * 返回另一条二次曲线 xa*t^2 + xb*t + xc 在 t 处的值
     */
    private float parabolaPoint(float a, float b, float xa, float xb, float xc) {
    	// The parameter t = -b/2a is clamped to [0,1] so the point stays between the curve's
    	// endpoints; e.g. a=2, b=-2 gives t=0.5.
    	float tempX = -b / (2 * a);
    	if (tempX < 0)
    		tempX = 0;
		if (tempX > 1)
			tempX = 1;
		return xa * tempX * tempX + xb * tempX + xc;
    }

	private void loadBitmap() {
		idleTrailBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.brown_trail);
		stretchTrailBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.brown_projectile_trail);
		birdBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.brown_bird);
		birdBitmap = Bitmap.createScaledBitmap(birdBitmap,
				(int) (24 * scale), (int) (24 * scale), false);
		projectileBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.brown_projectile);
		// E.g. viewWidth 600: 450 > 240, so spacing is 360; viewWidth 300: 225 is not above 240,
		// so spacing is 240.
		spacing = 0.75f * viewWidth > 240 ? 0.6f * viewWidth : 240;
		// Half sizes come from the scaled bitmap and attach the rope ends to each bird's centre.
		birdHalfHeight = birdBitmap.getHeight() * 0.5f;
		birdHalfWidth = birdBitmap.getWidth() * 0.5f;
	}

	private float birdX;
	private float birdY;
	private float birdHalfWidth;
	private float birdHalfHeight;

	private void layout() {
		// pullLength is the smaller of 20% of the height and 120*scale, e.g. height 1000 at scale
		// 1.5 gives min(200, 180) = 180.
		pullLength = viewHeight * 0.2f > 120 * scale ? 120 * scale
				: viewHeight * 0.2f;
		// Centres the pair, which spans spacing plus one bird width.
		birdX = (viewWidth - spacing - birdBitmap.getWidth()) * 0.5f;
		birdY = viewHeight - pullLength;
		if (baseY == 0)
			baseY = birdY + pullLength * 0.22f;
	}

	private void drawBirds() {

		// Draws onto the canvas saved by onDraw, so it is only valid during a draw pass.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawBitmap(birdBitmap, birdX, birdY, paint);
		canvas.drawBitmap(birdBitmap, birdX + spacing, birdY, paint);
	}

	private void anologAnimal() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(strokeColor);
		if (stretchState.pullY != 0) {
			paint.setShader(new BitmapShader(stretchTrailBitmap,
					Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		} else {
			paint.setShader(new BitmapShader(idleTrailBitmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT));

		}
		Logger.log("shit", "singleshot.y=" + stretchState.pullY
				+ ",startAnimal=" + launching + ",startY=" + birdY + ",startX="
				+ birdX);
		if (stretchState.pullY != 0) {
			// Pull depth below pivotY in projectile heights, clamped to [0.2, 1], pushes pullY
			// further down; e.g. height 50 and depth 100 give 2, clamped to 1, so pullY grows by
			// 50. The result is written back into stretchState.
			float percent = (stretchState.pullY - pivotY)
					/ projectileBitmap.getHeight();
			if (percent > 1) {
				percent = 1;
			} else if (percent<0.2) {
				percent = (float) 0.2;
			}
			stretchState.pullY = stretchState.pullY + percent
					* projectileBitmap.getHeight();
			// Pushes pullX away from anchorX by up to one projectile width; when pullX equals
			// anchorX the percent is 0 and nothing moves.
			percent = Math.abs(anchorX - stretchState.pullX)
					/ projectileBitmap.getWidth();
			if (percent > 1) {
				percent = 1;
			}
			if (anchorX - stretchState.pullX > 0) {
				stretchState.pullX = stretchState.pullX - percent
						* projectileBitmap.getWidth();
			} else {
				stretchState.pullX = stretchState.pullX + percent
						* projectileBitmap.getWidth();
			}
			Path path = new Path();
			path.moveTo(birdX + birdHalfWidth - strokeWidth * 0.5f, birdY
					+ birdHalfHeight);
			path.quadTo(stretchState.pullX, stretchState.pullY, birdX
					+ birdHalfWidth - strokeWidth * 0.5f + spacing, birdY
					+ birdHalfHeight);

			canvas.drawPath(path, paint);
			drawBirds();

			// Bézier coefficients: B(t) = (P1-2P2+P3)t² + (2P2-2P1)t + P1, with ends inset
			// 13*scale inside the birds.
			float P1X = birdX + 13 * scale;
			float P1Y = birdY;
			float P2X = stretchState.pullX;
			float P2Y = stretchState.pullY;
			float P3X = birdX - 13 * scale + spacing;
			float P3Y = birdY;

			// 二次贝塞尔曲线 P1-P2-P3 在 x、y 方向上的多项式系数
			float A = (P1X - 2 * P2X + P3X);
			float B = 2 * P2X - 2 * P1X;
			float C = P1X;
			float D = (P1Y - 2 * P2Y + P3Y);
			float E = 2 * P2Y - 2 * P1Y;
			float F = P1Y;

			// projectileY is the extreme of y(t); projectileX is x at that t, clamped into the
			// segment.
			projectileY = parabolaVertex(D, E, F);
			projectileX = parabolaPoint(D, E, A, B, C);

			Matrix matrix = new Matrix();
			// A zero horizontal offset gives angle 0; otherwise atan2 in degrees minus 90,
			// truncated to int, e.g. equal dx and dy give 45 - 90 = -45.
			if (projectileX - anchorX == 0){
				computedAngle=0;
			}else{
				computedAngle = (int) Math
					.toDegrees(Math.atan2(projectileY - birdY, projectileX
						- anchorX))
					- 90;
			}
			angle=computedAngle;
			// Puts the bitmap's bottom centre at the vertex, offset by half the stroke; preRotate
			// turns it about its own centre before the translation.
			matrix.setTranslate(projectileX
					- projectileBitmap.getWidth() * 0.5f, projectileY
					- projectileBitmap.getHeight() + strokeWidth * 0.5f);
			matrix.preRotate(angle, projectileBitmap.getWidth() * 0.5f, projectileBitmap
					.getHeight() * 0.5f);
			canvas.drawBitmap(projectileBitmap, matrix, paint);

		} else {
			if (launching) {
				Path path = new Path();
				path.moveTo(birdX + birdHalfWidth - strokeWidth * 0.5f, birdY
						+ birdHalfHeight);
				// The control point sits at the horizontal centre and moves by the current offset
				// times waveAmplitude.
				path.quadTo(
						viewWidth * 0.5f,
						birdY + waveOffsets[waveIndex] * waveAmplitude,
						birdX + birdHalfWidth - strokeWidth * 0.5f + spacing,
						birdY + birdHalfHeight);

				canvas.drawPath(path, paint);

				waveIndex++;

				// Each frame requests the next until all 19 entries have been drawn, then clears
				// amplitude, index and the launching flag.
				if (waveIndex < waveOffsets.length) {
					invalidate();
				} else {
					waveAmplitude = 0f;
					launching = false;
					waveIndex = 0;
				}

				drawBirds();
			}else{
				Path path = new Path();
				path.moveTo(birdX + birdHalfWidth - strokeWidth * 0.5f, birdY
						+ birdHalfHeight);
				// At rest the rope sags 0.3*pullLength below the birds' top edge.
				path.quadTo(viewWidth * 0.5f, birdY + pullLength * 0.3f, birdX
						+ birdHalfWidth - strokeWidth * 0.5f + spacing, birdY
						+ birdHalfHeight);
				canvas.drawPath(path, paint);

				drawBirds();
			}
		}
	}

	/**
	 * For ends at birdY+0.25L and control at birdY+0.3L, D=-0.1L, E=0.1L, and the vertex is
	 * birdY+0.275L, e.g. L=180 gives birdY+49.5.
	 */
	private void layoutAnchor() {
        float P0Y = birdY + pullLength * 0.25f;
        float P1Y = birdY + pullLength * 0.25f;
        float P2Y = birdY + pullLength * 0.3f;
        
        float D = (P0Y - 2 * P2Y + P1Y);
        float E = 2 * P2Y - 2 * P0Y;
        float F = P0Y;
        
        pivotY = parabolaVertex(D, E, F);
        anchorX = viewWidth * 0.5f;
	}

	boolean initialized = false;

	@Override
	protected void onDraw(Canvas canvas) {
		// Kept in a field so the helper draw methods can reach it during this pass.
		this.canvas = canvas;
		canvas.setDrawFilter(filter);
		if(birdBitmap==null||projectileBitmap==null){
			loadBitmap();
		}
		// A view built with zero size takes its measured size at first draw.
		if (viewWidth == 0 || viewHeight == 0) {
			viewWidth = getWidth();
			viewHeight = getHeight();

			layout();
			layoutAnchor();
		}
		// Layout is repeated on the first draw, and again on later draws while pivotY is still 0.
		if (!initialized||pivotY==0) {
			initialized = true;
			layout();
			layoutAnchor();
		}
		synchronized (canvas) {
			anologAnimal();
		}
		super.onDraw(canvas);
	}

	/**
	 * Clearing pullY and launching makes the next draw show the resting rope.
	 */
	public void onAnimalFinish() {
		Logger.log("shit", "onAnimalFinish");
		stretchState.pullY = 0f;
		launching = false;
	}

	public void setWaveAmplitude(float amplitude) {
        // Small pulls are boosted: with pullLength 180 the threshold is 108, so 100 becomes 150
        // while 120 stays 120.
        if (amplitude < pullLength * 0.6f) {
        	waveAmplitude = amplitude * 1.5f;
        } else {
        	waveAmplitude = amplitude;
        }
	}

	public float getSpacing() {
		// Takes the measured size when the view was built without one.
		if (viewWidth == 0 || viewHeight == 0) {
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
		if (spacing == 0) {
			layout();
			return spacing;
		}
		return spacing;
	}
	
	public float getPullLength() {
		if (viewWidth == 0 || viewHeight == 0) {
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
		// Layout needs birdBitmap; with no height given and before the view is measured this still returns 0.
		if (pullLength == 0) {
			layout();
			return pullLength;
		}
		return pullLength;
	}

}
