package unnamed;

import android.widget.ImageView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui.AlertIntroduce;

/** Once the window is laid out, the introduction's pictures share the height that is left. */
public class AlertIntroduceLayoutTask implements Runnable {
    private final AlertIntroduce owner;

    public AlertIntroduceLayoutTask(AlertIntroduce owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.layoutImages(new ImageView[] {
                (ImageView) owner.findViewById(R.id.hint_image_top),
                (ImageView) owner.findViewById(R.id.hint_image_bottom) });
    }
}
