/*
 * Draws a horizontal progress bar: a grey one-pixel outline between startX and endX, and a filled
 * bar starting at x=11 whose length is progress times maxWidth. Callers set all four values
 * together through setProgress, which requests a redraw. The bar's vertical bounds are chosen by
 * comparing the screen size, as a "width*height" string, with two fixed resolutions.
 */
package com.belvatro.safe.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class RectView extends View {

	private Context context;
	private float progress;
	private int startX;
	private int endX;
	private int maxWidth;

	public RectView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Sets the filled share (0 to 1), the outline's ends and the full fill width, then redraws.
	 */
	public void setProgress(float progress, int startX, int endX, int maxWidth) {
		this.progress = progress;
		this.startX = startX;
		this.endX = endX;
		this.maxWidth = maxWidth;
		invalidate();
	}
	
	/**
	 * Returns the default display size as "width*height", e.g. "320*480"; draw compares exact
	 * strings, so a screen reporting "480*320" takes the default branch.
	 */
	public static String getScreenResolution(Context context) {		
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService("window"))
		.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}
	
	@Override
	public void draw(Canvas canvas) {
		
		super.draw(canvas);
		
		// Values above 1 are clamped so the fill never passes maxWidth; negative values are left
		// as they are.
		if(progress >1)
			progress =1;
		Paint localPaint = new Paint();
		localPaint.setColor(0xff999999);
		localPaint.setStyle(Paint.Style.STROKE);
		localPaint.setAntiAlias(true);
		localPaint.setStrokeWidth(1.0F);
		
		// Each branch draws the outline, then a fill one pixel inside it vertically; with progress
		// 0.5 and maxWidth 200 the fill runs from x=11 to x=111.
		if(getScreenResolution(context).equals("320*480")){
			
			canvas.drawRect(startX,10.0f,endX,20.0f, localPaint);
			localPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(11, 11, progress * maxWidth + 11, 19, localPaint);
		}else if(getScreenResolution(context).equals("240*320")){
			
			canvas.drawRect(startX,1.0f,endX,7.0f, localPaint);
			localPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(11, 2, progress * maxWidth + 11, 6, localPaint);
		}else{
			
			canvas.drawRect(startX,10.0f,endX,25.0f, localPaint);
			localPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(11, 11, progress * maxWidth + 11, 24, localPaint);
		}
	}

	
	
}
