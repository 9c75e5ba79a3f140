/*
 * A TextView drawn with faux bold, but only when it is built through the two-argument constructor
 * that layout inflation uses; the other constructors leave the text normal unless makeBold is
 * called.
 */
package com.belvatro.safe.view.widget;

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

	/**
	 * Make this text bold.
	 */
	public void makeBold() {
		this.getPaint().setFakeBoldText(true);
	}
}
