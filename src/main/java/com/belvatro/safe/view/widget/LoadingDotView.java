/*
 * Shows an animated loading image with a label and hides it again with a fade. setLoading with
 * zero makes the content visible and posts a StartAnimationRunnable 50 ms later through the
 * LoadingHandler; any other value cancels that pending start, stops the image's animation and
 * fades the content out over 600 ms.
 */
package com.belvatro.safe.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.FadeOutAnimation;
import unnamed.LoadingHandler;
import unnamed.StartAnimationRunnable;

public class LoadingDotView extends LinearLayout {
    public ImageView animImage;
    Context context;
    public View contentView;
    private Handler handler;
    private Runnable startRunnable;
    TextView textView;

    public LoadingDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new LoadingHandler(this);
        this.context = context;
        initViews(context);
    }

    private void fadeOut() {
        Animation anim = new FadeOutAnimation(this);
        anim.setDuration(600);
        this.contentView.startAnimation(anim);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.contentView = inflater.inflate(R.layout.loading_dot_view, null);
        this.textView = (TextView) this.contentView.findViewById(R.id.loadingDotViewTextLabel);
        this.animImage = (ImageView) this.contentView.findViewById(R.id.loadingDotViewImage);
        addView(this.contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The background of animImage must be an AnimationDrawable, or the cast in the stop branch
     * fails. Keeping startRunnable lets a stop that arrives within the 50 ms delay remove the
     * start before it runs.
     */
    public void setLoading(int isLoading) {
        if (isLoading == 0) {
            this.contentView.setVisibility(View.VISIBLE);
            this.startRunnable = new StartAnimationRunnable(this);
            this.handler.postDelayed(this.startRunnable, 50);
            return;
        }
        if (this.startRunnable != null) {
            this.handler.removeCallbacks(this.startRunnable);
            this.startRunnable = null;
        }
        ((AnimationDrawable) this.animImage.getBackground()).stop();
        fadeOut();
    }

    /**
     * Same as setLoading, with zero still meaning start and any other value meaning stop.
     */
    public void setLoadingType(int isLoading) {
        setLoading(isLoading);
    }
}
