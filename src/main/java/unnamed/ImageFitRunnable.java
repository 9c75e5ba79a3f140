package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.PickproofCilck2;

/** After the photo-upload page is laid out, its pictures are scaled to fit the page's height. */
public class ImageFitRunnable implements Runnable {
    private final PickproofCilck2 page;

    public ImageFitRunnable(PickproofCilck2 page) {
        this.page = page;
    }

    public void run() {
        ImageView[] images = images(page);
        if (images != null) page.fitImagesToHeight(images);
    }

    /** The pictures of a command page (R.id.pickproof_steps), or null before the page has a height. */
    static ImageView[] images(Activity page) {
        ViewGroup steps = (ViewGroup) page.findViewById(R.id.pickproof_steps);
        if (steps == null || steps.getHeight() <= 0) return null;
        List<ImageView> images = new ArrayList<ImageView>();
        for (int i = 0; i < steps.getChildCount(); i++) {
            View v = steps.getChildAt(i);
            if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) images.add((ImageView) v);
        }
        return images.isEmpty() ? null : images.toArray(new ImageView[images.size()]);
    }
}
