package unnamed;

import android.widget.ImageView;

import com.belvatro.safe.ui_rebuild.PickproofCilck5;

/** After the alarm command page is laid out, its pictures are scaled to fit the page's height. */
public class AlarmFitRunnable implements Runnable {
    private final PickproofCilck5 page;

    public AlarmFitRunnable(PickproofCilck5 page) {
        this.page = page;
    }

    public void run() {
        ImageView[] images = ImageFitRunnable.images(page);
        if (images != null) page.fitImagesToHeight(images);
    }
}
