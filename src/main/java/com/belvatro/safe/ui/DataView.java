/*
 * Custom view that draws one line of text, red when ContactLookup reports a battery level above 90
 * and white otherwise; setText uses postInvalidate, so it can be called off the UI thread.
 */
package com.belvatro.safe.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ContactLookup;

public class DataView extends View {
	private String text = null;

	private int textSize;

	
	public DataView(Context context, int ts) {
		super(context);
		textSize = ts;
	}

	public void setText(String t){
		text = t;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint p = new Paint();
		p.setTextSize(textSize/2);
		p.setStyle(Paint.Style.FILL);
		p.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		if(ContactLookup.get(getContext()).getBatteryLevel()>90)
			p.setColor(Color.RED);
		else
			p.setColor(Color.WHITE);
		
		// With ts 30, the paint size is 15 and the text starts at x 5 on baseline y 20.
		if(text!=null)
			canvas.drawText(text, 5, textSize - textSize/3, p);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	

}
