package unnamed;

import com.nineoldandroids.animation.ValueAnimator;

import com.belvatro.safe.desktop.animal.MoveEagleView;

/**
 * Each frame of the eagle's flight: the new position from the view's motion (x along the
 * heading, y on its arc), the progress, a redraw; once the arc has come down the flight stops and
 * the listener is told.
 */
public class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    static final float ARC_A = 1f;
    static final float ARC_B = 40f;
    private final MoveEagleView view;

    public AnimationUpdateListener(MoveEagleView view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        float value = animation.getAnimatedFraction();
        float x = MoveEagleView.positionOf(view, value);
        float y = MoveEagleView.valueOf(view, value, ARC_A, ARC_B);
        view.state.setPosition(x, y);
        view.state.progress = value;
        view.invalidate();
        if (view.ended) {
            view.stop();
            if (view.listener != null) {
                view.listener.onMoveEnd(view);
            }
        }
    }
}
