package com.belvatro.safe.optimize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** A centred spinner shown while a list is loading. */
public class LiLoading extends LinearLayout {
    public LiLoading(Context context) {
        this(context, null);
    }

    public LiLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
    }
}
