package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.pickproof.Pickproof4;
import com.belvatro.safe.pickproof.PickproofView5;

/** "Save" on the set-up's summary page: on to the safe-phone screen. */
public class Pickproof4NextClickListener implements View.OnClickListener {
    private final Pickproof4 page;

    public Pickproof4NextClickListener(Pickproof4 page) {
        this.page = page;
    }

    public void onClick(View v) {
        page.startActivity(new Intent(page, PickproofView5.class));
        page.finish();
    }
}
