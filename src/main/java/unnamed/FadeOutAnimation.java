package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.belvatro.safe.view.widget.LoadingDotView;

/** Fades the loading view's content out and hides it at the end. */
public class FadeOutAnimation extends AlphaAnimation {
    public FadeOutAnimation(final LoadingDotView view) {
        super(1f, 0f);
        setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation a) {
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
                view.contentView.setVisibility(View.GONE);
            }
        });
    }
}
