/*
 * TextView that always reports itself focused, so features TextView runs only while focused, such
 * as marquee scrolling, keep running without real input focus.
 */
package com.belvatro.safe.positivedefense;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollForeverTextView extends TextView{

	public ScrollForeverTextView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	public ScrollForeverTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScrollForeverTextView(Context context) {
		super(context);
	}
	@Override
	public boolean isFocused() {
		return true;	
	}
}
