/*
 * Draws an animal sprite on a View at the coordinates held in its AnimalPosition, and decodes the
 * bitmaps it needs from resources on first draw. In mode 1 the animal walks, and the normal or
 * mirrored bitmap is picked from its direction of travel and the view edges. In mode 2 it draws a
 * scaled jump frame measured up from the bottom of the view. onDraw stores the canvas in a field
 * for drawFrame, so drawFrame works only while a draw is under way.
 */
package com.belvatro.safe.desktop.animal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import unnamed.AnimalPosition;

public class CommanPositonView extends View {
	private int mode = -1; // 默认状态
	public boolean movingLeft;
	/**
	 * -1 means no previous x is known, so the movement comparison is skipped on the next frame.
	 */
	private float lastX = -1;
	private int normalResId;
	private int mirroredResId;
	public AnimalPosition position;
	public float scale;
	public Bitmap normalBitmap, mirroredBitmap, jumpBitmap;
	private float groundY;
	public float frameWidth;

	public CommanPositonView(Context context, float scale, int normalResId,
			int mirroredResId) {
		super(context);
		this.scale = scale;
		this.normalResId = normalResId;
		this.mirroredResId = mirroredResId;
		position = new AnimalPosition(this);
		mode = 1;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			if (position == null) {
				position = new AnimalPosition(this);
			}
			this.canvas = canvas;
			switch (mode) {
			case 1:
				if (normalBitmap == null) {
					normalBitmap = BitmapFactory.decodeResource(getResources(),
							normalResId);
					if (normalBitmap != null) {
						frameWidth = normalBitmap.getWidth();
					}
				}
				if (mirroredBitmap == null) {
					mirroredBitmap = BitmapFactory.decodeResource(getResources(),
							mirroredResId);
				}
				this.drawFrame(position.x, position.y, 10 * this.scale);
				break;
			case 2:
				if (jumpBitmap == null) {
					jumpBitmap = BitmapFactory.decodeResource(getResources(),
							normalResId);
					if (jumpBitmap != null) {
						// With scale 2, the jump bitmap is resized to 300 by 360.
						final float width = 150 * scale;
						final float height = 180 * scale;
						jumpBitmap = Bitmap.createScaledBitmap(jumpBitmap,
								(int) width, (int) height, true);
						if (jumpBitmap != null) {
							frameWidth = this.jumpBitmap.getWidth();
						}
					}
					// groundY is the view height taken once, when the jump bitmap is first built,
					// so later size changes are not picked up.
					this.groundY = this.getHeight();
				}

				float y = 0;
				if (position.y < 0) {
					// For example, groundY 800 and position.y -5 give 800 + 5 + 1000 = 1805, well
					// below the ground line.
					y = groundY - position.y + 1000;
				} else {
					y = groundY - position.y;
				}
				this.drawFrame(position.x, y, 10 * this.scale);
				break;
			}
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setVisibility(int visibility) {
		if (visibility == View.GONE) {
			// Resetting lastX when the view is hidden stops the first frame after it reappears
			// from comparing against a stale x.
			lastX = -1;
		}
		super.setVisibility(visibility);
	}

	private Canvas canvas;

	private void drawFrame(float x, float y, float len) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		switch (mode) {
		case 1:
			if (x <= 0) {// 解决当越界时，会往反方向跑，这里用到一个限定的问题
				movingLeft = true;
			}

			// The right limit keeps the whole frame inside the view: with width 1080 and
			// frameWidth 120, the flag turns off from about x = 959.
			if (x >= this.getWidth() - frameWidth - 0.999) {
				movingLeft = false;
			}
			// Actual movement since the last frame overrides the edge checks. A falling x sets
			// movingLeft false and a rising x sets it true.
			if (lastX != -1) {
				if (lastX - x > 0 && movingLeft) {
					movingLeft = false;
				}
				if (lastX - x < 0 && !movingLeft) {
					movingLeft = true;
				}
			}
			lastX = x;

			if (movingLeft) {
				canvas.drawBitmap(mirroredBitmap, x, y, paint);
			} else {
				canvas.drawBitmap(normalBitmap, x, y, paint);
			}
			break;
		case 2:
			// The jump frame is centred on x with its bottom at y: x 400, frameWidth 300 and
			// height 360 put its top-left corner at 250, y - 360.
			canvas.drawBitmap(jumpBitmap, x - 0.5f * frameWidth, y
					- jumpBitmap.getHeight(), paint);
			break;

		}
	}
}
