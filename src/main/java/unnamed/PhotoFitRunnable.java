package unnamed;

import android.widget.ImageView;

import com.belvatro.safe.ui_rebuild.PickproofCilck3;

/** After the photo command page is laid out, its pictures are scaled to fit the page's height. */
public class PhotoFitRunnable implements Runnable {
    private final PickproofCilck3 page;

    public PhotoFitRunnable(PickproofCilck3 page) {
        this.page = page;
    }

    public void run() {
        ImageView[] images = ImageFitRunnable.images(page);
        if (images != null) page.fitImagesToHeight(images);
    }
}
