/*
 * A TextView that always reports itself as focused, so a marquee ellipsize setting keeps scrolling
 * even when the view does not hold focus.
 */
package com.belvatro.safe.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {


    public AlwaysMarqueeTextView(final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

    }

    public AlwaysMarqueeTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

    }

    public AlwaysMarqueeTextView(final Context context) {
        super(context);

    }

    /*
     * (non-Javadoc) Define marquee text always focus
     *
     * @see android.widget.TextView#isFocused()
     */
    @Override
    public boolean isFocused() {
        // Returning true whatever the real focus state is what keeps the marquee running.
        return true;
    }

}
