package unnamed;

import android.view.View;

import com.belvatro.safe.ui_rebuild.PickproofCilck2;

/** "I see" on the photo-upload page: the page closes. */
public class ImageFitSubmitListener implements View.OnClickListener {
    private final PickproofCilck2 page;

    public ImageFitSubmitListener(PickproofCilck2 page) {
        this.page = page;
    }

    public void onClick(View v) {
        page.finish();
    }
}
