package unnamed;

import android.view.View;

import com.belvatro.safe.optimize.ViewOffCacheDetail;

/** The cache browser's back button: up one folder, or out at the top. */
public class DetailTitleBackListener implements View.OnClickListener {
    private final ViewOffCacheDetail detail;

    public DetailTitleBackListener(ViewOffCacheDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.onBackPressed();
    }
}
