/*
 * A TextView whose fake-bold paint can be toggled with setBold; only the three-argument
 * constructor turns it on, and the other two leave the text regular.
 */
package com.belvatro.safe.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView{

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBold(true);
	}
	
	public void setBold(boolean flag) {
        this.getPaint().setFakeBoldText(flag);
    }

}
