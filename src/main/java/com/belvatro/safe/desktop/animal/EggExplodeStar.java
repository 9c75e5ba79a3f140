package com.belvatro.safe.desktop.animal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/** A star beside the festival egg: explode() flares it up (grows and fades in). */
public class EggExplodeStar extends ImageView {

    public EggExplodeStar(Context context) {
        super(context);
    }

    public EggExplodeStar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void explode() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(400);
        set.setFillAfter(true);
        startAnimation(set);
    }
}
