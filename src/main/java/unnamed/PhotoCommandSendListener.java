package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.pickproof.PickproofSendOrder;
import com.belvatro.safe.ui_rebuild.PickproofCilck3;

/** The page's send button: the send-order screen with the lock command (order type 0). */
public class PhotoCommandSendListener implements View.OnClickListener {
    private final PickproofCilck3 page;

    public PhotoCommandSendListener(PickproofCilck3 page) {
        this.page = page;
    }

    public void onClick(View v) {
        page.startActivity(new Intent(page, PickproofSendOrder.class).putExtra("order_type", 0));
    }
}
