package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.pickproof.LockPhotoIntroduce;
import com.belvatro.safe.ui_rebuild.PickproofCilck3;

/** The lock-photo page's trial button: the camera preview of the lock-photo trial. */
public class PhotoCommandListener implements View.OnClickListener {
    private final PickproofCilck3 page;

    public PhotoCommandListener(PickproofCilck3 page) {
        this.page = page;
    }

    public void onClick(View v) {
        page.startActivity(new Intent(page, LockPhotoIntroduce.class));
    }
}
