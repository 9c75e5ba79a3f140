/*
 * TextView drawn with fake bold, which only the constructor taking attributes applies, the one
 * used when the view is inflated from XML.
 */
package com.belvatro.safe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyBoldText extends TextView {

	public MyBoldText(Context context) {
		super(context);
	}

	public MyBoldText(Context context, AttributeSet attrs) {
		super(context, attrs);
		makeBold();
	}

	public MyBoldText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void makeBold() {
        getPaint().setFakeBoldText(true);
	}
}
