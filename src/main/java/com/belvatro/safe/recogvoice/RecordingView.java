package com.belvatro.safe.recogvoice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.belvatro.safe.R;

public class RecordingView extends View {
	private int width = 0;
	private int height = 0;
	private int[] pixels = null;
	private int pixelCount = 0;

	private Bitmap bitmap;

	public RecordingView(Context context) {
		super(context);
		init(context);
	}

	public RecordingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	void init(Context context) {
		if (null == bitmap) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.recr)
					.copy(Bitmap.Config.ARGB_8888, true);
		}

		setBackgroundDrawable(new BitmapDrawable(bitmap));
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		pixelCount = width * height;
		pixels = new int[pixelCount];
		int pixelIndex = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pixel = bitmap.getPixel(x, y);
				pixels[pixelIndex++] = pixel;
			}
		}
		lastFrameTime = System.currentTimeMillis();
	}
	
	public int rowForPercent(int percent) {
		int row = height - (height * percent) / 100;
		if (row < 0) {
			row = 0;
		}
		
		return row;
	}
	
	static private int sStep;
	private long lastFrameTime = 0;
	private int level = 0;
	
	public void setLevel(int newLevel) {
		int startRow, endRow;
		boolean erase = true;
		if (this.level > newLevel) {
			startRow = rowForPercent(level);
			endRow = rowForPercent(newLevel);
			erase = false;
		}
		else {
			startRow = rowForPercent(newLevel);
			endRow = rowForPercent(level);
		}
		int pixelIndex = width * startRow;
		for (int y = startRow; y < endRow; y++) {
			for (int x = 0; x < width; x++) {
				if (erase) {
					int pixel = bitmap.getPixel(x, y);
					if (0 != pixel)
						bitmap.setPixel(x, y, getResources().getColor(R.color.grey222));
				}
				else {
					bitmap.setPixel(x, y, pixels[pixelIndex]);
				}
				pixelIndex++;
			}
		}
		this.level = newLevel;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long elapsed = System.currentTimeMillis() - lastFrameTime;
		
		if (elapsed >= 45) {
			lastFrameTime = System.currentTimeMillis();
			if (sStep < 0) {
				sStep = 0;
			}
			setLevel(sStep);
		}
		this.invalidate();
	}

}
