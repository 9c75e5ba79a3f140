package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/** Draws a drawable through an animation's current transformation (matrix and alpha). */
public class AnimationDrawer {
    private final Drawable drawable;
    private Animation animation;
    private final Transformation transformation = new Transformation();

    public AnimationDrawer(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
        if (animation != null && drawable != null) {
            animation.initialize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), 0, 0);
            animation.start();
        }
    }

    public void draw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        canvas.save();
        if (animation != null) {
            transformation.clear();
            animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
            canvas.concat(transformation.getMatrix());
            drawable.setAlpha((int) (255 * transformation.getAlpha()));
        }
        drawable.draw(canvas);
        canvas.restore();
    }
}
