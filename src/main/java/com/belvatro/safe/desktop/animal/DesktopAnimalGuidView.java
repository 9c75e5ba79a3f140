/*
 * Draws one stored bitmap at its stored x and y, using the package-visible paint, each time the
 * view is drawn.
 */
package com.belvatro.safe.desktop.animal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class DesktopAnimalGuidView extends View {
	private float x, y;
	private Bitmap bitmap;
	Paint paint;

	public DesktopAnimalGuidView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, x, y, paint);
		super.onDraw(canvas);
	}

}
