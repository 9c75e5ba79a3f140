package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.pickproof.PickproofSendOrder;
import com.belvatro.safe.ui_rebuild.PickproofCilck5;

/** The page's send button: the send-order screen with the alarm command (order type 1). */
public class AlarmSendListener implements View.OnClickListener {
    private final PickproofCilck5 page;

    public AlarmSendListener(PickproofCilck5 page) {
        this.page = page;
    }

    public void onClick(View v) {
        page.startActivity(new Intent(page, PickproofSendOrder.class).putExtra("order_type", 1));
    }
}
