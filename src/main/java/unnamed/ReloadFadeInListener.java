package unnamed;

import com.belvatro.safe.optimize.SystemOptimize;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** Back from deep clean to the list: the groups and the button show the new sizes. */
public class ReloadFadeInListener extends AnimatorListenerAdapter {
    private final SystemOptimize optimize;

    public ReloadFadeInListener(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SystemOptimize.accessSendRefreshGroups(optimize);
        SystemOptimize.accessSendUpdateMessage(optimize);
        SystemOptimize.accessSendButtonUpdate(optimize);
    }
}
