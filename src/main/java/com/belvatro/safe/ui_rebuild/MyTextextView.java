package com.belvatro.safe.ui_rebuild;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextextView extends TextView {

	public MyTextextView(Context context) {
		super(context);
	}

	public MyTextextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this three-argument constructor applies fake bold. Views built through the other two
	 * constructors stay regular until setBold is called.
	 */
	public MyTextextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setBold(true);
	}

	/**
	 * Colors only the first occurrence of oldString. If oldString is null, empty or not found,
	 * source is shown uncolored. A null source leaves the current text unchanged.
	 */
	public void highlightText(String source, String oldString,
			int myColorResId) {
		if (this == null || source == null) {
			return;
		}

		else if (oldString != null && oldString.length() > 0
				&& source.contains(oldString)) {

			SpannableString sp = new SpannableString(source);

			ForegroundColorSpan colorSpan = new ForegroundColorSpan(
					getResources().getColor(myColorResId));
			int offset = source.indexOf(oldString);
			int len = oldString.length();
			sp.setSpan(colorSpan, offset, offset + len,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			setText(sp);

		} else {
			setText(source);

		}
	}

	public void setBold(boolean bold) {
		TextPaint tp = getPaint();
		tp.setFakeBoldText(bold);
	}

}
