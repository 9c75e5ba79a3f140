package unnamed;

import android.view.View;

import com.belvatro.safe.ui_rebuild.PickproofCilck5;

/** "I see" on the alarm page: the page closes. */
public class AlarmSubmitListener implements View.OnClickListener {
    private final PickproofCilck5 page;

    public AlarmSubmitListener(PickproofCilck5 page) {
        this.page = page;
    }

    public void onClick(View v) {
        page.finish();
    }
}
