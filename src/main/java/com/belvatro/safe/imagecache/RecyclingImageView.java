package com.belvatro.safe.imagecache;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView of a list row whose image is let go when the row leaves the window (icons are loaded again). */
public class RecyclingImageView extends ImageView {
    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }
}
