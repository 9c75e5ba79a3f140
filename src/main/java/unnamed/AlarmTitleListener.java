package unnamed;

import android.view.View;

import com.belvatro.safe.ui_rebuild.PickproofCilck5;

/** The alarm page's back button: the page closes. */
public class AlarmTitleListener implements View.OnClickListener {
    private final PickproofCilck5 page;

    public AlarmTitleListener(PickproofCilck5 page) {
        this.page = page;
    }

    public void onClick(View v) {
        page.finish();
    }
}
