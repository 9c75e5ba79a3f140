package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.pickproof.PickproofSendOrder;
import com.belvatro.safe.ui_rebuild.PickproofCilck4;

/** The page's send button: the send-order screen with the locate command (order type 3). */
public class LocationAlertListener implements View.OnClickListener {
    private final PickproofCilck4 page;

    public LocationAlertListener(PickproofCilck4 page) {
        this.page = page;
    }

    public void onClick(View v) {
        page.startActivity(new Intent(page, PickproofSendOrder.class).putExtra("order_type", 3));
    }
}
