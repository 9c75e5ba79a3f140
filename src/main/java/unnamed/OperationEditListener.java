package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.PickproofSendOrder;

/** The command field of the send-order screen: another command is chosen, and the screen shows it. */
public class OperationEditListener implements FormActionListener {
    private final PickproofSendOrder order;

    public OperationEditListener(PickproofSendOrder order) {
        this.order = order;
    }

    public void onAction(View v) {
        new AlertDialogBuilder(order).setTitle(R.string.pickproof_set_orders_send).setItems(R.array.pickproof_send_order,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == order.mode) return;
                        order.startActivity(new Intent(order, PickproofSendOrder.class).putExtra("order_type", which));
                        order.finish();
                    }
                }).show();
    }
}
