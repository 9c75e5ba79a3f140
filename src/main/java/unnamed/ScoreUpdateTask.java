package unnamed;

import com.belvatro.safe.optimize.SystemOptimizeTopScoreView;

/** Shows the score view's current score once the counting is over (state 12). */
public class ScoreUpdateTask implements Runnable {
    private final SystemOptimizeTopScoreView view;

    public ScoreUpdateTask(SystemOptimizeTopScoreView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (SystemOptimizeTopScoreView.getState(view) == 12) {
            view.showScore();
        }
    }
}
