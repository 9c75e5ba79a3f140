/*
 * Draws a score as digit bitmaps on top of the image, finding each bitmap by building a drawable
 * name and reading its resource id by reflection from the app's R$drawable class. setScoreAndSize
 * picks a size prefix and a colour-band prefix, switches drawMode to 0 and asks for a redraw.
 * onDraw lets ImageView draw first and adds the digits only in mode 0, while showImage switches to
 * mode 1, where only the plain image shows.
 */
package com.belvatro.safe.ui_rebuild.chart_bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class TyuScoreView extends ImageView {

	/**
	 * 偏移量，即数字之间的间距
	 */
	private int barOffset = -8;
	
	/**
	 * 分数大小
	 */
	int score;
	
	int lastScore;
	
	Context context;
	Class drawableClass;
	private String drawablePrefix = "b_";
	private String sizePrefix;
	
	private boolean bigSize = false;
	
	public TyuScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		score = -1;
		lastScore = -1;
		
		try {
			// Resolved once here; every drawScore pass then reads static int fields from this
			// class by name.
			drawableClass = Class.forName(context.getPackageName() + ".R$drawable");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 使用默认大小
	 * @param int score
	 */
	public void setScore(int score) {
		setScoreAndSize(score, false);
	}
	/**
	 * 设置分数和大小
	 * @param int score
	 * @param boolean isBigSize
	 * true 使用大号；false 使用默认大小
	 */
	public void setScoreAndSize(int score, boolean isBigSize)
	{
		// Clears any picture set through showImage so the digits are not painted over it.
		setImageResource(0);// 清除图片
		bigSize = isBigSize;
		if (bigSize) 
		{
			sizePrefix = "big_";
		}
		else
		{
			sizePrefix = "";
		}
		// Band thresholds: 59 gives r_, 60 to 84 give y_, and 85 and up give b_. With bigSize, 70
		// becomes big_y_.
		if (score < 60) drawablePrefix = sizePrefix + "r_";
		else if (score < 85) drawablePrefix = sizePrefix + "y_";
		else drawablePrefix = sizePrefix + "b_";
		drawMode = 0;
		this.score = score;
		// Uses postInvalidate rather than invalidate, so a score can also be set from a thread
		// other than the UI thread.
		postInvalidate();
	}
	
	void drawScore(Canvas canvas) {
		try {
			// Big size draws 1, 0, 0 at x = 0, width/3 - 8 and 2*width/3 - 8, so a width of 120
			// gives 0, 32 and 72. Default size draws the single b_100 picture.
			if (score >= 100) {
				
				if (bigSize) 
				{
					Field f = drawableClass.getDeclaredField(drawablePrefix + "1");
					BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(f.getInt(null));
					canvas.drawBitmap(drawable.getBitmap(), 0, 0, drawable.getPaint());
					
					f = drawableClass.getDeclaredField(drawablePrefix + "0");
					drawable = (BitmapDrawable) context.getResources().getDrawable(f.getInt(null));
					canvas.drawBitmap(drawable.getBitmap(), getMeasuredWidth() / 3 + barOffset, 0, drawable.getPaint());
					f = drawableClass.getDeclaredField(drawablePrefix + "0");
					drawable = (BitmapDrawable) context.getResources().getDrawable(f.getInt(null));
					canvas.drawBitmap(drawable.getBitmap(), getMeasuredWidth() / 3 * 2  + barOffset, 0, drawable.getPaint());
				
				}
				else
				{
					Field f100 = drawableClass.getDeclaredField("b_100");
					BitmapDrawable d100 =  (BitmapDrawable) context.getResources().getDrawable(f100.getInt(null));
					canvas.drawBitmap(d100.getBitmap(), 0, 0, d100.getPaint());
				}
				
			} else if (score >= 10 && score < 100) {
				// For 73 at default size, y_7 goes at x 0 and y_3 at width/2. Big size moves the
				// tens digit to width/6, so a width of 120 puts it at 20.
				int tens = score / 10;
				int units = score % 10;
				
				int leftX = 0;
				
				//判断是否用大号
				if (bigSize) 
				{
					leftX = getMeasuredWidth() / 6;
				}
				
				int rightX = getMeasuredWidth()/2 ;
				
				Field f = drawableClass.getDeclaredField(drawablePrefix + tens);
				BitmapDrawable draw = (BitmapDrawable) context.getResources().getDrawable(f.getInt(null));
				canvas.drawBitmap(draw.getBitmap(), leftX, 0, draw.getPaint());

				f = drawableClass.getDeclaredField(drawablePrefix + units);
				draw = (BitmapDrawable) context.getResources().getDrawable(f.getInt(null));
				canvas.drawBitmap(draw.getBitmap(), rightX , 0, draw.getPaint());

			} else {
				Field f = drawableClass.getDeclaredField(drawablePrefix + score);
				BitmapDrawable draw = (BitmapDrawable) context.getResources().getDrawable(f.getInt(null));
				canvas.drawBitmap(draw.getBitmap(), this.getMeasuredWidth()/2, 0, draw.getPaint());

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	int drawMode;
	public void showImage(int resID) {
		drawMode = 1;
		this.setImageResource(resID);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		 // Mode 1 and any other value add nothing, leaving only what super.onDraw drew.
		 switch(drawMode){
		 	case 0:
		 		drawScore(canvas);
			 	break;
			 case 1:
			 default:

		 }
	}

}
