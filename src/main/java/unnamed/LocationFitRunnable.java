package unnamed;

import android.widget.ImageView;

import com.belvatro.safe.ui_rebuild.PickproofCilck4;

/** After the location command page is laid out, its pictures are scaled to fit the page's height. */
public class LocationFitRunnable implements Runnable {
    private final PickproofCilck4 page;

    public LocationFitRunnable(PickproofCilck4 page) {
        this.page = page;
    }

    public void run() {
        ImageView[] images = ImageFitRunnable.images(page);
        if (images != null) page.fitImagesToHeight(images);
    }
}
